/*
 * A CRM home screen: a grid of seven shortcuts that open other activities, a date-range selector
 * and four dashboard sections (my index, deals, sale report, my customer). onCreateView builds one
 * shared ReqParamsDataBoardCRM from the account info and the persisted date type, then asks the
 * presenter to load every board. The IViewCRM callbacks write each result into views looked up
 * from the cached rootView, and loadComplete ends the pull-to-refresh spinner. Pulling down
 * reloads all boards with the same params, while choosing a date in the popup persists the choice
 * and reloads only the my-index data.
 */
package com.evlerio.yxb.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.MonitorScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.CRMGeneralListActivity;
import com.evlerio.yxb.activity.CheckCustomerActivity;
import com.evlerio.yxb.activity.ClientInfoActivity;
import com.evlerio.yxb.activity.DataBoardActivity;
import com.evlerio.yxb.activity.DestinationSetListActivity;
import com.evlerio.yxb.activity.SaleClueListActivity;
import com.evlerio.yxb.activity.SaleCluePoolListActivity;
import com.evlerio.yxb.activity.ShareCustomerActivity;
import com.evlerio.yxb.activity.SharePoolActivity;
import com.evlerio.yxb.adapter.CrmGridAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.CustomerBoardBean;
import com.evlerio.yxb.bean.SaleBoardBean;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.bean.TradeBoardBean;
import com.evlerio.yxb.iView.IViewCRM;
import com.evlerio.yxb.params.ReqParamsDataBoardCRM;
import com.evlerio.yxb.presenter.CRMPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.circlebar.CirccleBar;
import com.evlerio.yxb.view.popupwindow.MyIndexWindowController;
import com.evlerio.yxb.view.variousbar.StageProcessBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the IViewCRM view for CRMPresenter; board update callbacks assume onCreateView has
 * already run, since they read views from rootView.
 */
public class CRMFragment extends MVPBaseFragment<IViewCRM, CRMPresenter> implements IViewCRM {

    /**
     * The SharedPreferences file name and key under which the selected date option index is kept
     * as a string, so the choice survives restarts.
     */
    private static final String CRM_DATE_TYPE = "CRM_DATE_TYPE";
    private static final String CRM_DATE_TYPE_SP = "CRM_DATE_TYPE_SP";
    private View rootView;
    private PullToRefreshScrollView ptrSvCrm;
    private LinearLayout llStageBarRoot;
    private StageProcessBar stageProcessBar;
    private RelativeLayout rlTitle;
    private LinearLayout llRoot;
    private TextView tvDateChanger;
    private TextView tvDestNum;
    private TextView tvpersNum;
    private TextView tvDealNum;
    private TextView tvReturnNum;
    private CirccleBar circcleBar;
    private MyIndexWindowController myIndexWindowController;
    /**
     * The one request object shared by the initial load, pull-down refresh and date change;
     * onMyIndexDateChange mutates its type in place, so a later refresh reuses the last chosen
     * type.
     */
    private ReqParamsDataBoardCRM reqParamsDataBoardCRM;
    private ImageView ivMyIndexRight;
    /**
     * The string form of an index into text_board_dest_set_date_name; it defaults to "0" when
     * nothing was stored.
     */
    private String currentType;

    @Override
    protected CRMPresenter createdPresenter() {
        return new CRMPresenter(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inflated once per fragment instance and reused when the view is recreated. A
        // view can have only one parent, so the old parent's children are removed before the view
        // is returned to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_crm, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        // These lookups, listeners and the request params run again on every onCreateView,
        // including for a reused rootView.
        rlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        llRoot = (LinearLayout) rootView.findViewById(R.id.ll_fragment_crm_root);
        llStageBarRoot = (LinearLayout) rootView.findViewById(R.id.ll_bar_root);
        // The stage bar stays hidden until updateCustomerBoard receives a non-empty customer name.
        llStageBarRoot.setVisibility(View.GONE);
        ptrSvCrm = (PullToRefreshScrollView) rootView.findViewById(R.id.ptr_sv_crm);
        initPullToRefreshText();
        initPullToRefreshView();

        String[] title = getResources().getStringArray(R.array.crm_title_array);
        // Icons are matched to titles by position. The loop runs over title.length, so a title
        // array longer than seven entries would throw ArrayIndexOutOfBoundsException here.
        int[] image = new int[]{
                R.mipmap.kehuxinxi,
                R.mipmap.xiaoshouxian,
                R.mipmap.chachong,
                R.mipmap.ggxk,
                R.mipmap.shujukanban,
                R.mipmap.gonghaikehu,
                R.mipmap.case_pool
        };
        List<CrmGridAdapter.Items> itemsList = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            CrmGridAdapter.Items items = new CrmGridAdapter.Items();
            items.setImageDrawable(getDrawableById(image[i]));
            items.setTitle(title[i]);
            itemsList.add(items);
        }
        CustomGridView gridView = (CustomGridView) rootView.findViewById(R.id.gv_crm);
        CrmGridAdapter adapter = new CrmGridAdapter(getActivity());
        adapter.setItems(itemsList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position picks the target activity. The default toast is reached only
                // for positions above 6, which needs more titles than this switch handles.
                switch (i) {
                    case 0:
                        // 客户信息
                        startActivity(new Intent(getActivity(), ClientInfoActivity.class));
                        break;
                    case 1:
                        // 线索列表
                        startActivity(new Intent(getActivity(), SaleClueListActivity.class));
                        break;
                    case 2:
                        // 查重客户
                        startActivity(new Intent(getActivity(), CheckCustomerActivity.class));
                        break;
                    case 3:
                        // ggxk转变为共享客户
                        startActivity(new Intent(getActivity(), ShareCustomerActivity.class));
                        break;
                    case 4:
                        // 数据看板
                        startActivity(new Intent(getActivity(), DataBoardActivity.class));
                        break;
                    case 5:
                        // 共享客户
                        startActivity(new Intent(getActivity(), SharePoolActivity.class));
                        break;
                    case 6:
                        // 公海客户
                        startActivity(new Intent(getActivity(), SaleCluePoolListActivity.class));
                        break;
                    default:
                        UiUtil.showToast(mActivity, mActivity.getString(R.string.pmt_function_unopen));
                        break;
                }
            }
        });

        tvDateChanger = (TextView) rootView.findViewById(R.id.tv_date_changer);
        String[] texts = getResources().getStringArray(R.array.text_board_dest_set_date_name);
        reqParamsDataBoardCRM = new ReqParamsDataBoardCRM(mActivity);
        // The stored value is parsed and used as an array index, so it must be a numeric string
        // within the name array. Only onMyIndexDateChange writes it, and only after a bounds
        // check.
        currentType = mActivity.getSharedPreferences(CRM_DATE_TYPE_SP, Context.MODE_PRIVATE).getString(CRM_DATE_TYPE, "0");
        tvDateChanger.setText(texts[Integer.parseInt(currentType)]);
        reqParamsDataBoardCRM.setType(currentType);
        // The account info must already be available here; its id, enterprise id and org id scope
        // every board request.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsDataBoardCRM.setUserId(accountInfo.getId());
        reqParamsDataBoardCRM.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsDataBoardCRM.setOrgId(accountInfo.getOrgId());
        tvDestNum = (TextView) rootView.findViewById(R.id.tv_dest_num);
        tvpersNum = (TextView) rootView.findViewById(R.id.tv_pers_num);
        tvDealNum = (TextView) rootView.findViewById(R.id.tv_deal_num);
        tvReturnNum = (TextView) rootView.findViewById(R.id.tv_return_num);
        ivMyIndexRight = (ImageView) rootView.findViewById(R.id.iv_my_index_right);
        ivMyIndexRight.setOnClickListener(noDoubleClickListener);
        circcleBar = (CirccleBar) rootView.findViewById(R.id.cb_index_cycle);
        tvDateChanger.setOnClickListener(noDoubleClickListener);
        initSaleReportBoard();
        // Initial load of all boards; results arrive through the update callbacks below.
        mPresenter.initBoards(reqParamsDataBoardCRM);
        return rootView;
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        // Keeps the selected date type across state saves under the key "type".
        bundle.putString("type", currentType);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Bundle.get returns Object, so the value stored by onSaveState is cast back to String.
        currentType = (String) savedInstanceState.get("type");
    }

    @Override
    public void updateCRMData(Object userInfo) {

    }

    @Override
    public void showErrorDialog(String errorMsg) {
        UiUtil.showToast(mActivity, errorMsg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // true shows the round progress dialog, false dismisses it.
        if (flag) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    private void initPullToRefreshText() {
        // The arguments (true, false) select only the start (pull-down) loading layout, which
        // matches the PULL_FROM_START mode set below.
        ILoadingLayout upLoading = ptrSvCrm.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));
        upLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullToRefreshView() {
        // Only pull-from-start is enabled, so the empty onPullUpToRefresh is never triggered.
        ptrSvCrm.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrSvCrm.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MonitorScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MonitorScrollView> refreshView) {
                // Reloads every board with the current params, including the last chosen date
                // type.
                mPresenter.initBoards(reqParamsDataBoardCRM);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MonitorScrollView> refreshView) {

            }
        });
    }

    @Override
    public void updateMyIndexBoard(SaleDestBean saleDestBean) {
        // The four amount strings are formatted with Util.fen2Yuan for display, before any
        // parsing. A parse failure below therefore leaves the texts updated but the ring
        // untouched.
        tvDestNum.setText(Util.fen2Yuan(saleDestBean.getTarget()));
        tvpersNum.setText(Util.fen2Yuan(saleDestBean.getForecast()));
        tvDealNum.setText(Util.fen2Yuan(saleDestBean.getCompleteAmount()));
        tvReturnNum.setText(Util.fen2Yuan(saleDestBean.getReturnAmount()));
        try {
            // The ring fraction is complete divided by target as floats. For example, complete
            // "250" and target "1000" gives 0.25. Target "0" with complete "500" gives infinity,
            // and both "0" gives NaN, and each of these is forced to 0. A null or non-numeric
            // value throws and is caught below.
            float persent = Float.parseFloat(saleDestBean.getCompleteAmount()) / Float.parseFloat(saleDestBean.getTarget());
            if (persent == Float.POSITIVE_INFINITY || persent == Float.NEGATIVE_INFINITY) {
                persent = 0;
            }
            if (Float.isNaN(persent)) {
                persent = 0;
            }
            circcleBar.setPressed(false);
            circcleBar.setPersentage(persent);
            circcleBar.startCustomAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDealBoard(TradeBoardBean tradeBoardBean) {
        // Views are looked up on every update instead of being cached in fields. All six values
        // are formatted with Util.fen2Yuan, like the my-index amounts.
        TextView tvDealToal = (TextView) rootView.findViewById(R.id.tv_week_deal_num);
        tvDealToal.setText(Util.fen2Yuan(tradeBoardBean.getTradeAmount()));

        TextView tvFinishNum = (TextView) rootView.findViewById(R.id.tv_week_finish_num);
        tvFinishNum.setText(Util.fen2Yuan(tradeBoardBean.getConfirmAmount()));


        TextView tvUnfinish = (TextView) rootView.findViewById(R.id.tv_week_not_finish_num);
        tvUnfinish.setText(Util.fen2Yuan(tradeBoardBean.getConfirmingAmount()));

        TextView tvReturnTotal = (TextView) rootView.findViewById(R.id.tv_week_return_num);
        tvReturnTotal.setText(Util.fen2Yuan(tradeBoardBean.getReturnTradeAmount()));

        TextView tvReturned = (TextView) rootView.findViewById(R.id.tv_week_returned_num);
        tvReturned.setText(Util.fen2Yuan(tradeBoardBean.getReturnConfirmAmount()));

        TextView tvUnReturn = (TextView) rootView.findViewById(R.id.tv_week_not_return_num);
        tvUnReturn.setText(Util.fen2Yuan(tradeBoardBean.getUnConfirmingAmount()));
    }

    @Override
    public void updateSaleBoard(SaleBoardBean saleBoard) {
        TextView tvNewCustomerNum = (TextView) rootView.findViewById(R.id.tv_num_customer_new);
        // Counts are passed to setText as the bean returns them, without the amount formatting
        // used on the other boards.
        tvNewCustomerNum.setText(saleBoard.getNewCustCount());

        TextView tvReturnedCustomerNum = (TextView) rootView.findViewById(R.id.tv_num_customer_returned);
        tvReturnedCustomerNum.setText(saleBoard.getPaymentCustCount());

        TextView tvNewClueNum = (TextView) rootView.findViewById(R.id.tv_num_clue_new);
        tvNewClueNum.setText(saleBoard.getNewClueCount());
        TextView tvVisitedCustomerNum = (TextView) rootView.findViewById(R.id.tv_num_customer_visit);
        tvVisitedCustomerNum.setText(saleBoard.getVisitedCustCount());
        TextView tvNewOrderNum = (TextView) rootView.findViewById(R.id.tv_num_order_new);
        tvNewOrderNum.setText(saleBoard.getNewOrderCount());
    }

    @Override
    public void updateCustomerBoard(CustomerBoardBean customerBoardBean) {
        TextView tvComName = (TextView) rootView.findViewById(R.id.tv_my_customer_name);
        // A null or empty customer name hides both the stage bar and the name, and any other name
        // shows both. The texts and progress below are still set either way.
        if (customerBoardBean.getCustomerName() == null || customerBoardBean.getCustomerName().equals("")) {
            llStageBarRoot.setVisibility(View.GONE);
            tvComName.setVisibility(View.GONE);
        } else {
            llStageBarRoot.setVisibility(View.VISIBLE);
            tvComName.setVisibility(View.VISIBLE);
        }
        // Created lazily once and bound to llStageBarRoot. Because rootView is reused, this
        // container stays the same for the fragment's lifetime.
        if (stageProcessBar == null) {
            stageProcessBar = new StageProcessBar(mActivity, llStageBarRoot);
        }
        tvComName.setText(customerBoardBean.getCustomerName());
        TextView tvSaleStage = (TextView) rootView.findViewById(R.id.tv_sale_stage_text);
        tvSaleStage.setText(customerBoardBean.getStageName());

        TextView tvNumCustomerMy = (TextView) rootView.findViewById(R.id.tv_num_customer_my);

        tvNumCustomerMy.setText(customerBoardBean.getTotal());


        // A null or empty current or total stage is treated as "0". For example, currentStage "2"
        // with totalStage "" calls setProgress(2, 0). A non-numeric stage throws
        // NumberFormatException, which is not caught here.
        stageProcessBar.setProgress(Integer.parseInt(customerBoardBean.getCurrentStage() == null || customerBoardBean.getCurrentStage().equals("") ? "0" : customerBoardBean.getCurrentStage()),
                Integer.parseInt(customerBoardBean.getTotalStage() == null || customerBoardBean.getTotalStage().equals("") ? "0" : customerBoardBean.getTotalStage()));
    }

    @Override
    public void loadComplete() {
        // Ends the pull-to-refresh spinner after a board load finishes.
        ptrSvCrm.onRefreshComplete();
    }

    /**
     * which is the index chosen in the date popup. For example, which 2 with four names sets type
     * "2", updates the label and persists it. An out-of-range index is ignored without any change.
     */
    private void onMyIndexDateChange(int which) {
        String[] texts = getResources().getStringArray(R.array.text_board_dest_set_date_name);
        if (which < texts.length) {
            currentType = String.valueOf(which);
            reqParamsDataBoardCRM.setType(String.valueOf(which));
            tvDateChanger.setText(texts[which]);
            SharedPreferences sp = mActivity.getSharedPreferences(CRM_DATE_TYPE_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(CRM_DATE_TYPE, reqParamsDataBoardCRM.getType());
            // apply writes asynchronously. The in-memory currentType and params are already
            // updated, so the request below does not wait for the write.
            editor.apply();
            // Only the my-index board is reloaded for a date change; the other boards keep their
            // data until the next pull-down.
            mPresenter.getMyIndexData(reqParamsDataBoardCRM);
        }
    }

    /**
     * Handles the date changer and the target settings arrow; any other view id is ignored.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_date_changer:
                    // The popup is built once and reused. Its submit callback routes the chosen
                    // index into onMyIndexDateChange, and cancel does nothing.
                    if (myIndexWindowController == null) {
                        myIndexWindowController = new MyIndexWindowController(mActivity, new MyIndexWindowController.OnDismiss() {
                            @Override
                            public void onSubmit(int which) {
                                onMyIndexDateChange(which);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    // Shown centred over llRoot and shifted down by the title bar's bottom edge.
                    myIndexWindowController.showAtLocation(llRoot, Gravity.CENTER, 0, rlTitle.getBottom());
                    break;
                case R.id.iv_my_index_right:
                    startActivity(new Intent(mActivity, DestinationSetListActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each report tile and its caption share noDoubleClickListener2, so tapping either one opens
     * the same list.
     */
    private void initSaleReportBoard() {
        RelativeLayout rlNewCustomer = (RelativeLayout) rootView.findViewById(R.id.rl_new_customer);
        rlNewCustomer.setOnClickListener(noDoubleClickListener2);
        RelativeLayout rlReturnCustomer = (RelativeLayout) rootView.findViewById(R.id.rl_return_customer);
        rlReturnCustomer.setOnClickListener(noDoubleClickListener2);
        RelativeLayout rlNewClue = (RelativeLayout) rootView.findViewById(R.id.rl_new_clue);
        rlNewClue.setOnClickListener(noDoubleClickListener2);
        RelativeLayout rlVisitCustomer = (RelativeLayout) rootView.findViewById(R.id.rl_visit_customer);
        rlVisitCustomer.setOnClickListener(noDoubleClickListener2);
        RelativeLayout rlNewOrder = (RelativeLayout) rootView.findViewById(R.id.rl_new_order);
        rlNewOrder.setOnClickListener(noDoubleClickListener2);

        TextView tvNewCustomer = (TextView) rootView.findViewById(R.id.tv_new_customer);
        tvNewCustomer.setOnClickListener(noDoubleClickListener2);
        TextView tvReturnCustomer = (TextView) rootView.findViewById(R.id.tv_return_customer);
        tvReturnCustomer.setOnClickListener(noDoubleClickListener2);
        TextView tvNewClue = (TextView) rootView.findViewById(R.id.tv_new_clue);
        tvNewClue.setOnClickListener(noDoubleClickListener2);
        TextView tvVisitCustomer = (TextView) rootView.findViewById(R.id.tv_visit_customer);
        tvVisitCustomer.setOnClickListener(noDoubleClickListener2);
        TextView tvNewOrder = (TextView) rootView.findViewById(R.id.tv_new_order);
        tvNewOrder.setOnClickListener(noDoubleClickListener2);

        LinearLayout llFollowCustomer = (LinearLayout) rootView.findViewById(R.id.ll_follow_customer);
        llFollowCustomer.setOnClickListener(noDoubleClickListener2);
    }

    /**
     * userId and orgId are captured once, when the fragment instance is constructed, so the
     * account info must exist by then. type is always "0" here, independent of the date option
     * chosen for the my-index board.
     */
    private NoDoubleClickListener noDoubleClickListener2 = new NoDoubleClickListener() {
        private String type = "0";
        private String userId = YxbApplication.getAccountInfo().getId();
        private String orgId = YxbApplication.getAccountInfo().getOrgId();
        private Intent intent;
        // flag is a field, so a view id that matches no case reuses the previous click's flag, or
        // 0 before any click.
        private int flag;

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.rl_new_customer:
                case R.id.tv_new_customer:
                    // Mapping passed to CRMGeneralListActivity: 0 new customers, 1 returned
                    // customers, 2 followed customers, 3 visited customers, 4 new orders, 5 new
                    // clues.
                    flag = 0;
                    break;
                case R.id.rl_return_customer:
                case R.id.tv_return_customer:
                    flag = 1;
                    break;
                case R.id.rl_visit_customer:
                case R.id.tv_visit_customer:
                    flag = 3;
                    break;
                case R.id.rl_new_order:
                case R.id.tv_new_order:
                    flag = 4;
                    break;
                case R.id.rl_new_clue:
                case R.id.tv_new_clue:
                    flag = 5;
                    break;
                case R.id.ll_follow_customer:
                    flag = 2;
                    break;
                default:
                    break;
            }
            // The list activity reads the int extra "flag" and the string extras "type", "userId"
            // and "orgId".
            intent = new Intent(mActivity, CRMGeneralListActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("type", type);
            intent.putExtra("userId", userId);
            intent.putExtra("orgId", orgId);
            startActivity(intent);
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
