/*
 * Shows marketing activity lists for three tabs (sent, awaiting my approval, copied to me) in one
 * pull-to-refresh list. Switching tabs changes the operation type on one shared request-params
 * object and asks the presenter to reload. Each response comes back through updateMarketAtyList,
 * which stores the server's current and total page strings that the pull-up handler uses to decide
 * whether to ask for the next page. A long press on the sent or copied tab records the pressed
 * item and its status fields, then shows a reusable bottom window. Its delete choice goes through
 * onMyOperation to the presenter, and deleteMarketItemSuccess then removes that item from the
 * adapter.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.MarketAtyAdapter;
import com.evlerio.yxb.bean.MarketAtyBean;
import com.evlerio.yxb.carrier.CarrierGetInApprovalList;
import com.evlerio.yxb.iView.IViewMarket;
import com.evlerio.yxb.params.ReqParamsGetMarketList;
import com.evlerio.yxb.presenter.InApprovalPresenter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description:营销，寄出、待我审、抄送给我列表
 */
public class InApprovalActivity extends MVPBaseActivity<IViewMarket, InApprovalPresenter> implements IViewMarket {
    /**
     * Request code for the details screen; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int           REQUEST_CODE_JUMP_TO_DETAILS = 1;                                   //跳转详情请求码
    @BindView(id = R.id.lv_in_approval, click = false)
    private PullToRefreshListView      lvInApproval;                                                       //营销列表
    @BindView(id = R.id.rl_empty_view, click = false)
    private RelativeLayout             rlEmptyView;                                                        //空视图背景
    @BindView(id = R.id.tv_title, click = false)
    private TextView                   tvTitle;                                                            //中间标题
    @BindView(id = R.id.imv_back, click = true)
    private ImageView                  imvBack;                                                            //返回
    @BindView(id = R.id.rb_send, click = true)
    private RadioButton                rbSend;
    @BindView(id = R.id.rb_approval, click = true)
    private RadioButton                rbApproval;
    @BindView(id = R.id.rb_copy, click = true)
    private RadioButton                rbCopy;

    /**
     * Built on the first qualifying long press and reused afterwards; widgetClick clears it so the
     * next tab builds a window with its own delete callback.
     */
    private ButtomOperationWindowController mButtomOperationWindowController;

    /**
     * Both page fields hold the server's strings from the last non-empty response and stay null
     * until one arrives, which stops pull-up loading; they are parsed as integers when paging.
     */
    private String                     currentPage;                                                        //当前页数
    private String                     totalPage;                                                          //共有多少页
    private MarketAtyAdapter           adapter;                                                            //营销活动适配器
    /**
     * One instance is shared by tab switches, paging and the long-press checks, which read its
     * operation type; onActivityResult replaces it with a fresh instance.
     */
    private ReqParamsGetMarketList     reqParams;                                                          //请求参数
    private Context mContext;

    /**
     * isExpired and status are copied from the most recently long-pressed item and read later by
     * the window callbacks and onMyOperation, so a reused window acts on the latest pressed item.
     */
    private String isExpired;   //是否过期
    private String status;      //状态
    private MarketAtyBean              rmMarketAtyBean;                                                     //要删除的营销活动实体
    /**
     * Snapshot of rmMarketAtyBean taken when a delete is chosen, so the success callback removes
     * that item even if another row is long-pressed before the answer arrives.
     */
    private MarketAtyBean              deletingMarketAtyBean;

    @Override
    public void setRootView() {
        super.setRootView();
        // The @BindView fields refer to view ids in this layout.
        setContentView(R.layout.aty_in_approval);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        reqParams = new ReqParamsGetMarketList(mContext);
        reqParams.setOperationType("0");//请求寄出列表
        // The first load asks for the sent list with operation type "0", matching the sent button
        // that initWidget checks.
        mPresenter.refreshInApprovalList(reqParams);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_aty_in_approval);
        //初始化radiobutton状态
        rbSend.setChecked(true);
        rbApproval.setChecked(false);
        //初始化下拉刷新
        initPullRefreshText();
        initPullRefreshView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Switching tabs keeps the current reqParams, restarting at page one and changing the
        // operation type; the long-press window is rebuilt for the new tab.
        reqParams.setPageNo("1");
        mButtomOperationWindowController = null;
        switch (v.getId()) {
            case R.id.rb_send:
                reqParams.setOperationType("0");
                mPresenter.refreshInApprovalList(reqParams);
                break;
            case R.id.rb_approval:
                reqParams.setOperationType("1");
                mPresenter.refreshInApprovalList(reqParams);
                break;
            case R.id.rb_copy:
                reqParams.setOperationType("2");
                mPresenter.refreshInApprovalList(reqParams);
                break;
            case R.id.imv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新文字显示
     */
    private void initPullRefreshText() {
        // getLoadingLayoutProxy(true, false) addresses the start layout shown when pulling down,
        // and (false, true) the end layout shown when pulling up; calling this method again
        // restores the end labels and drawable after the loaded-all state cleared them.
        ILoadingLayout footerLayout = lvInApproval.getLoadingLayoutProxy(true, false);
        footerLayout.setPullLabel(getString(R.string.is_pull_down_refresh));
        footerLayout.setReleaseLabel(getString(R.string.is_refresh_start));
        footerLayout.setRefreshingLabel(getString(R.string.is_loading));
        ILoadingLayout headerLayout = lvInApproval.getLoadingLayoutProxy(false, true);
        headerLayout.setPullLabel(getString(R.string.is_pull_down_load));
        headerLayout.setReleaseLabel(getString(R.string.is_pull_load_more));
        headerLayout.setRefreshingLabel(getString(R.string.is_loading));
        headerLayout.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * description：上拉加载，下拉刷新
     */
    private void initPullRefreshView() {
        // 设置刷新操作的模式--此listview上拉下拉都可以
        lvInApproval.setMode(PullToRefreshBase.Mode.BOTH);
        // 添加拉动监听事件
        lvInApproval.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, so the response's page number makes
                // updateMarketAtyList replace the adapter items instead of appending.
                reqParams.setPageNo("1");
                mPresenter.refreshInApprovalList(reqParams);
                // The refresh indicator is closed through a posted call right after the request is
                // issued, not when the list arrives.
                lvInApproval.post(new Runnable() {
                    @Override
                    public void run() {
                        lvInApproval.onRefreshComplete();
                    }
                });
            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 如果当前页数大于或者等于总页数，不继续加载更多
                if (currentPage == null || totalPage == null
                        || Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {
                    // Example: currentPage "3" and totalPage "3" gives 3 >= 3, so no request is
                    // sent and the end layout shows the loaded-all text with no drawable; null
                    // page values also land here.
                    lvInApproval.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout footerLayout = lvInApproval.getLoadingLayoutProxy(false, true);
                            footerLayout.setReleaseLabel(getString(R.string.is_loaded_all));
                            footerLayout.setPullLabel(getString(R.string.is_loaded_all));
                            footerLayout.setRefreshingLabel(getString(R.string.is_loaded_all));
                            footerLayout.setLoadingDrawable(null);
                            lvInApproval.onRefreshComplete();
                        }
                    });
                } else {
                    // 重新初始化下拉加载，因为未到最后加载状态已发生改变
                    initPullRefreshText();
                    // 页数+1 ,进行加载
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
                    // Example: currentPage "2" with totalPage "5" requests page "3", and a
                    // response whose page number is "3" makes updateMarketAtyList append.
                    mPresenter.refreshInApprovalList(reqParams);
                    lvInApproval.post(new Runnable() {
                        @Override
                        public void run() {
                            lvInApproval.onRefreshComplete();
                        }
                    });
                }
            }
        });
        //长按事件
        lvInApproval.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Only two tabs get a long-press window: the one whose operation type equals the
                // text_0 resource and the one equal to text_2; other tabs still consume the press
                // because the listener returns true.
                if (TextUtils
                        .equals(reqParams.getOperationType(), getString(R.string.text_0))) {//寄出
                    // A null item is skipped without showing the window or touching status and
                    // isExpired.
                    rmMarketAtyBean = (MarketAtyBean) parent.getItemAtPosition(position);
                    if (rmMarketAtyBean != null) {
                        status = rmMarketAtyBean.getStatus();
                        isExpired = rmMarketAtyBean.getIsExpired();
                        //已过期或者状态为1、2的时候可以被删除
                        if (TextUtils.equals(getString(R.string.text_1), isExpired)
                                || TextUtils.equals(getString(R.string.text_1), status)
                                || TextUtils.equals(getString(R.string.text_2), status)) {
                            // The window is built once per tab and reused on later long presses;
                            // only the fields it reads change between presses.
                            if (mButtomOperationWindowController == null) {
                                // The delete callback reads isExpired, status and rmMarketAtyBean
                                // when tapped, so it uses the item of the latest long press, not
                                // the one that built the window.
                                mButtomOperationWindowController
                                        = new ButtomOperationWindowController(
                                        InApprovalActivity.this,
                                        new String[]{getString(R.string.delete)},
                                        new ButtomOperationWindowController.OnDismiss() {

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onOperation(int which) {
                                                //处理删除
                                                if (TextUtils.equals(getString(R.string.text_1), isExpired)) {
                                                    // The operation string is chosen in the same order
                                                    // onMyOperation uses: expiry first, then status
                                                    // text_1, then status text_2.
                                                    onMyOperation(which, rmMarketAtyBean.getId(), getString(R.string.text_2));
                                                } else if (TextUtils.equals(getString(R.string.text_1), status)) {
                                                    onMyOperation(which, rmMarketAtyBean.getId(), getString(R.string.text_2));
                                                } else if (TextUtils.equals(getString(R.string.text_2), status)) {
                                                    onMyOperation(which, rmMarketAtyBean.getId(), getString(R.string.text_3));
                                                }
                                            }
                                        });
                            }
                            // The y offset is the title's bottom edge in pixels, measured within
                            // the title's parent.
                            mButtomOperationWindowController.showAtLocation(lvInApproval, Gravity.CENTER, 0, tvTitle.getBottom());
                        }
                    }
                } else if (TextUtils
                        .equals(reqParams.getOperationType(), getString(R.string.text_2))) {//抄送
                    rmMarketAtyBean = (MarketAtyBean) parent.getItemAtPosition(position);
                    if (rmMarketAtyBean != null) {
                        status = rmMarketAtyBean.getStatus();
                        isExpired = rmMarketAtyBean.getIsExpired();
                        // In the copied tab every non-null item can be deleted, with no status or
                        // expiry check.
                        if (mButtomOperationWindowController == null) {
                            mButtomOperationWindowController
                                    = new ButtomOperationWindowController(
                                    InApprovalActivity.this,
                                    new String[]{getString(R.string.delete)},
                                    new ButtomOperationWindowController.OnDismiss() {

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onOperation(int which) {
                                            //处理删除
                                            onMyOperation(which, rmMarketAtyBean.getId(), getString(R.string.text_4));
                                        }
                                    });
                        }
                        mButtomOperationWindowController.showAtLocation(lvInApproval, Gravity.CENTER, 0, tvTitle.getBottom());
                    }
                }
                return true;
            }
        });

    }

    /**
     * 确认所要删除的是哪一项
     *
     * @param which        控制器控制的哪一个
     * @param id           要删除的id
     * @param operationStr 所要进行操作
     */
    private void onMyOperation(int which, String id, String operationStr) {
        deletingMarketAtyBean = rmMarketAtyBean;
        // In the copied tab the caller's operation string is used as given; in other tabs it is
        // recomputed from isExpired and status with expiry checked first, so an expired item whose
        // status is text_2 still gets text_2.
        if (TextUtils.equals(reqParams.getOperationType(), getString(R.string.text_2))) {
            mPresenter.deleteMarketItem(id, operationStr);
        } else if (TextUtils.equals(getString(R.string.text_1), isExpired)) {
            mPresenter.deleteMarketItem(id, getString(R.string.text_2));
        } else if (TextUtils.equals(getString(R.string.text_1), status)) {
            mPresenter.deleteMarketItem(id, getString(R.string.text_2));
        } else if (TextUtils.equals(getString(R.string.text_2), status)) {
            mPresenter.deleteMarketItem(id, getString(R.string.text_3));
        } else {
            // Reached when no rule matches, for example an unexpired item whose status is neither
            // text_1 nor text_2 outside the copied tab; a confirm dialog is shown and no delete
            // request is sent.
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(InApprovalActivity.this);
            alertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note),
                    getString(R.string.dlg_content_no_end), getString(R.string.sure), "");
        }
    }

    @Override
    protected InApprovalPresenter createdPresenter() {
        // The presenter is created with this activity as its view, stored in mPresenter and also
        // returned.
        mPresenter = new InApprovalPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a details result of 1 checks the sent button, replaces reqParams so the page
        // number and other fields start fresh, and loads operation type "0"; a result of 2 does
        // the same for type "1". Any other result or request code leaves the list unchanged.
        if (requestCode == REQUEST_CODE_JUMP_TO_DETAILS && resultCode == 1) {// 详情返回结果为1，切换到寄出列表并刷新
            rbSend.setChecked(true);
            rbApproval.setChecked(false);
            reqParams = new ReqParamsGetMarketList(mContext);
            reqParams.setOperationType("0");
            mPresenter.refreshInApprovalList(reqParams);
        } else if (requestCode == REQUEST_CODE_JUMP_TO_DETAILS
                && resultCode == 2) {// 详情返回结果为2，切换到待我审列表并刷新
            rbSend.setChecked(false);
            rbApproval.setChecked(true);
            reqParams = new ReqParamsGetMarketList(mContext);
            reqParams.setOperationType("1");
            mPresenter.refreshInApprovalList(reqParams);
        }
    }

    @Override
    public void updateMarketAtyList(CarrierGetInApprovalList bean) {
        // A null or empty list shows the empty view and leaves currentPage, totalPage and the
        // adapter unchanged, so the paging state still refers to the last non-empty response.
        if (bean.getList() != null && bean.getList().size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            lvInApproval.setVisibility(View.VISIBLE);
            // 如果适配器是空的，则重新创建适配器，同时赋给list控件
            if (adapter == null) {
                // The adapter is created only once; later responses, including those for another
                // tab, update its items instead of replacing it.
                adapter = new MarketAtyAdapter(mContext, bean.getList(), 0);
                lvInApproval.setAdapter(adapter);
            }
            currentPage = bean.getPageNo();
            totalPage = bean.getTotalPage();
            // 当前页为第一页，重新设置显示数据，非第一页，向后面追加
            if (currentPage.equals("1")) {
                adapter.setItems(bean.getList());
            } else {
                adapter.addItems(bean.getList());
            }
            // The click listener is set again on every non-empty response; it reads reqParams when
            // clicked, so the details screen receives the operation type of the tab active at
            // click time.
            lvInApproval.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                @Override
                public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    //处理跳转单个营销活动
                    Intent tIntent = new Intent(mContext, MarketingDetailsActivity.class);
                    // The item comes from the list's own adapter through parent, so the position
                    // is resolved where the click happened.
                    MarketAtyBean mb = (MarketAtyBean) parent.getAdapter().getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("operationType", reqParams.getOperationType());
                    bundle.putParcelable("MarketAtyBean", mb);
                    tIntent.putExtras(bundle);
                    startActivityForResult(tIntent, REQUEST_CODE_JUMP_TO_DETAILS);
                }
            });
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvInApproval.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteMarketItemSuccess() {
        // deletingMarketAtyBean is the item whose delete was chosen, so this removes that row; it is
        // non-null only after a non-empty list set up the adapter.
        if (deletingMarketAtyBean != null) {
            // The bean passed here is the object read from the list at long-press time and copied
            // when the delete was chosen.
            adapter.removeItemByBean(deletingMarketAtyBean);
        }
    }
}
