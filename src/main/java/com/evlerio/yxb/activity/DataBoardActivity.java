/*
 * Sales data board that shows target, forecast, completed and returned amounts, weekly trade
 * amounts and sales counts for one chosen person. initData builds one ReqParamsDataBoardCRM for
 * the logged-in account, and onResume asks CRMPresenter to load the boards with it. The presenter
 * calls back into the update methods, which fill the views. Picking another person through the
 * scroll bar, or a date range through the popup, changes that same request object and asks for
 * data again. Taps on the count tiles open CRMGeneralListActivity with the current type, person,
 * organisation and a list flag.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CustomerBoardBean;
import com.evlerio.yxb.bean.SaleBoardBean;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.bean.TradeBoardBean;
import com.evlerio.yxb.iView.IViewCRM;
import com.evlerio.yxb.params.ReqParamsDataBoardCRM;
import com.evlerio.yxb.presenter.CRMPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.circlebar.CirccleBar;
import com.evlerio.yxb.view.popupwindow.MyIndexWindowController;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class DataBoardActivity extends MVPBaseActivity<IViewCRM, CRMPresenter> implements IViewCRM {

    @BindView(id = R.id.iv_my_index_right, click = true)
    private ImageView ivMyIndexRight;
    @BindView(id = R.id.tv_deal_num)
    private TextView tvDealNum;
    @BindView(id = R.id.tv_dest_num)
    private TextView tvDestNum;
    @BindView(id = R.id.tv_pers_num)
    private TextView tvPersNum;
    @BindView(id = R.id.tv_return_num)
    private TextView tvReturnNum;
    @BindView(id = R.id.tv_num_order_new)
    private TextView tvNumOrderNew;
    @BindView(id = R.id.tv_num_customer_visit)
    private TextView tvNumCustomerVisit;
    @BindView(id = R.id.tv_num_clue_new)
    private TextView tvNumClueNew;
    @BindView(id = R.id.tv_num_customer_returned)
    private TextView tvNumCustomerReturned;
    @BindView(id = R.id.tv_num_customer_new)
    private TextView tvNumCustomerNew;
    @BindView(id = R.id.tv_week_deal_num)
    private TextView tvWeekDealNum;
    @BindView(id = R.id.tv_week_finish_num)
    private TextView tvWeekFinishNum;
    @BindView(id = R.id.tv_week_not_finish_num)
    private TextView tvWeekNotFinishNum;
    @BindView(id = R.id.tv_week_not_return_num)
    private TextView tvWeekNotReturnNum;
    @BindView(id = R.id.tv_week_return_num)
    private TextView tvWeekReturnNum;
    @BindView(id = R.id.tv_week_returned_num)
    private TextView tvWeekReturnedNum;
    @BindView(id = R.id.cb_index_cycle)
    private CirccleBar circcleBar;
    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout earlyScrollBerRoot;
    @BindView(id = R.id.tv_my_index_title)
    private TextView tvMyIndexTitle;
    @BindView(id = R.id.tv_deal_title)
    private TextView tvDealTitle;
    @BindView(id = R.id.tv_sale_report_title)
    private TextView tvSaleReportTitle;
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlAdd;
    @BindView(click = true, id = R.id.tv_date_changer)
    private TextView tvDateChanger;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    private ScrollChangerBarController scrollChangerBar;
    /**
     * Request code for SelectContactActivity; onActivityResult handles only results that carry it
     * together with RESULT_OK.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1;
    private MyIndexWindowController myIndexWindowController;
    private List<ItemsOfScrollView> itemsOfScrollViewList;
    /**
     * List kind sent to CRMGeneralListActivity; widgetClick sets it for each clicked tile before
     * starting the list page.
     */
    private int flag;
    /**
     * Single request object shared by every presenter call. initData creates it, and the contact
     * picker and the date popup change it in place, so later loads use the latest user,
     * organisation and type.
     */
    private ReqParamsDataBoardCRM reqParamsDataBoardCRM;

    /**
     * The person whose data is shown, kept as a list. It seeds the picker's selection cache and is
     * cleared and refilled when a pick comes back.
     */
    private List<Contacts> contactsList = new ArrayList<>();
    @BindView(click = true, id = R.id.rl_new_customer)
    private RelativeLayout rlNewCustomer;
    @BindView(click = true, id = R.id.rl_return_customer)
    private RelativeLayout rlReturnCustomer;
    @BindView(click = true, id = R.id.rl_visit_customer)
    private RelativeLayout rlVisitCustomer;
    @BindView(click = true, id = R.id.rl_new_order)
    private RelativeLayout rlNewOrder;
    @BindView(click = true, id = R.id.rl_new_clue)
    private RelativeLayout rlNewClue;

    @BindView(click = true, id = R.id.tv_new_customer)
    private RelativeLayout tvNewCustomer;
    @BindView(click = true, id = R.id.tv_return_customer)
    private RelativeLayout tvReturnCustomer;
    @BindView(click = true, id = R.id.tv_visit_customer)
    private RelativeLayout tvVisitCustomer;
    @BindView(click = true, id = R.id.tv_new_order)
    private RelativeLayout tvNewOrder;
    @BindView(click = true, id = R.id.tv_new_clue)
    private RelativeLayout tvNewClue;
    @BindView(click = true, id = R.id.ll_follow_customer)
    private LinearLayout llFollowCustomer;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    /**
     * Only onChangerClick reacts; the other scroll-bar callbacks are left empty.
     */
    private ScrollChangerBarController.OnClicks scrollChangerBaronClicks = new ScrollChangerBarController.OnClicks() {
        @Override
        public void onScrollItemClick(ItemsOfScrollView itemsOfScrollView) {

        }

        @Override
        public void onScrollItemClick(LinearLayout linearLayout) {

        }

        @Override
        public void onCommonViewClick() {

        }

        @Override
        public void onChangerClick() {
            // SelectContactConfig is static, so the picker's mode is set here right before it
            // starts: server contacts, single choice, with access control on.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
            SelectContactConfig.isAccessControl = true;

            // Creates the shared cache or empties it, then fills it with the person now shown, so
            // the picker receives the current selection.
            if (SelectContactConfig.tempSelectCache == null) {
                SelectContactConfig.tempSelectCache = new ArrayList<Contacts>();
            } else {
                SelectContactConfig.tempSelectCache.clear();
            }
            SelectContactConfig.tempSelectCache.addAll(contactsList);
            startActivityForResult(new Intent(DataBoardActivity.this, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
        }
    };
    private RelativeLayout rlTitle;
    /**
     * type, userId and orgId copy the request's values and are put into every list-page intent.
     */
    private String type;
    private String userId;
    private String orgId;
    private LinearLayout llRoot;

    @Override
    protected CRMPresenter createdPresenter() {
        return new CRMPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        reqParamsDataBoardCRM = new ReqParamsDataBoardCRM(this);
        // The request and the type field both start as "1"; the date popup later changes only the
        // request's type.
        reqParamsDataBoardCRM.setType("1");
        type = "1";
        itemsOfScrollViewList = new ArrayList<>();
        // The defaults come from the logged-in account, so an account must already be present when
        // this runs.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsDataBoardCRM.setUserId(accountInfo.getId());//用户id
        reqParamsDataBoardCRM.setEnterpriseId(accountInfo.getEnterpriseId());//企业id
        reqParamsDataBoardCRM.setOrgId(accountInfo.getOrgId());//默认机构id
        userId = accountInfo.getId();
        orgId = accountInfo.getOrgId();

    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_data_board_crm);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rlTitle = (RelativeLayout) findViewById(R.id.rl_from_general_title);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        textViewBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getString(R.string.text_title_middle));
        rlAdd.setVisibility(View.GONE);
        scrollChangerBar = new ScrollChangerBarController(this, earlyScrollBerRoot);
        scrollChangerBar.setOnViewsClickListener(scrollChangerBaronClicks);

        // Seeds the selection with the current user, named with the "me" string, so the scroll bar
        // and the picker cache both start with one entry.
        Contacts contacts = new Contacts();
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        contacts.setId(accountInfo.getId());
        contacts.setOrgId(accountInfo.getOrgId());
        contacts.setUsersName(getString(R.string.me));
        contacts.setHeadImg(accountInfo.getHeadImg());
        contactsList.add(contacts);

        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
        itemsOfScrollView.setText(getString(R.string.me));
        itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
        itemsOfScrollViewList.add(itemsOfScrollView);
        scrollChangerBar.toScrollView(itemsOfScrollViewList);


        tvMyIndexTitle.setText(getString(R.string.text_title_index));
        tvDealTitle.setText(getString(R.string.text_title_deal));
        tvSaleReportTitle.setText(getString(R.string.text_title_sale_report));

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The list intent is built on every click, even for views that don't use it, so it always
        // carries the current type, userId and orgId.
        Intent listPageIntent = new Intent(this, CRMGeneralListActivity.class);
        listPageIntent.putExtra("type", type);
        listPageIntent.putExtra("userId", userId);
        listPageIntent.putExtra("orgId", orgId);
        switch (v.getId()) {
            case R.id.tv_date_changer:
                // The popup is made on first use and kept for later clicks; its onSubmit passes
                // the chosen index to onMyIndexDateChange.
                if (myIndexWindowController == null) {
                    myIndexWindowController = new MyIndexWindowController(this, new MyIndexWindowController.OnDismiss() {
                        @Override
                        public void onSubmit(int which) {
                            onMyIndexDateChange(which);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                }
                // Shown centred over llRoot, moved down by the title bar's bottom coordinate.
                myIndexWindowController.showAtLocation(llRoot, Gravity.CENTER, 0, rlTitle.getBottom());
                break;
            case R.id.iv_my_index_right:
                Intent intent3 = new Intent(this, DestinationSetListActivity.class);
                startActivity(intent3);
                break;
            // Each container and its text view map to the same flag: new customer 0, return
            // customer 1, ll_follow_customer 2, visit customer 3, new order 4, new clue 5.
            case R.id.rl_new_customer:
            case R.id.tv_new_customer:
                flag = 0;
                listPageIntent.putExtra("flag", flag);
                startActivity(listPageIntent);
                break;
            case R.id.rl_return_customer:
            case R.id.tv_return_customer:
                flag = 1;
                listPageIntent.putExtra("flag", flag);
                startActivity(listPageIntent);
                break;
            case R.id.rl_new_clue:
            case R.id.tv_new_clue:
                flag = 5;
                listPageIntent.putExtra("flag", flag);
                startActivity(listPageIntent);
                break;
            case R.id.rl_visit_customer:
            case R.id.tv_visit_customer:
                flag = 3;
                listPageIntent.putExtra("flag", flag);
                startActivity(listPageIntent);
                break;
            case R.id.rl_new_order:
            case R.id.tv_new_order:
                flag = 4;
                listPageIntent.putExtra("flag", flag);
                startActivity(listPageIntent);
                break;
            case R.id.ll_follow_customer:
                flag = 2;
                listPageIntent.putExtra("flag", flag);
                startActivity(listPageIntent);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the boards on every resume with the current request, so coming back from the
        // list or target pages shows fresh figures.
        mPresenter.initBoards(reqParamsDataBoardCRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /**联系人多选多反*/
        if (requestCode == REQUEST_CODE_SELECT_CONTACT && resultCode == RESULT_OK) {

            // A cache of exactly one is the single-choice path. The contact in the
            // "SELECTED_CONTACTSES" extra replaces the shown person, the request's user and
            // organisation, and the userId and orgId passed to list pages, and then all boards
            // reload.
            if (SelectContactConfig.tempSelectCache.size() == 1) {

                ArrayList<Contacts> contactsArrayList = intent.getParcelableArrayListExtra("SELECTED_CONTACTSES");

                ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                Contacts contacts = new Contacts();
                contacts.setId(contactsArrayList.get(0).getId());
                contacts.setOrgId(contactsArrayList.get(0).getOrgId());
                // If the picked contact is the logged-in user, the stored name becomes the "me"
                // string; the scroll bar label still uses the contact's own name.
                if (contactsArrayList.get(0).getId().equals(YxbApplication.getAccountInfo().getId())) {
                    contacts.setUsersName(getString(R.string.me));
                } else {
                    contacts.setUsersName(contactsArrayList.get(0).getUsersName());
                }
                contactsList.clear();
                contactsList.add(contacts);
                itemsOfScrollView.setText(contactsArrayList.get(0).getUsersName());
                itemsOfScrollView.setImgUrl(contactsArrayList.get(0).getHeadImg());
                itemsOfScrollViewList.clear();
                itemsOfScrollViewList.add(itemsOfScrollView);
                scrollChangerBar.toScrollView(itemsOfScrollViewList);
                reqParamsDataBoardCRM.setUserId(contactsArrayList.get(0).getId());
                reqParamsDataBoardCRM.setOrgId(contactsArrayList.get(0).getOrgId());
                orgId = contactsArrayList.get(0).getOrgId();
                userId = contactsArrayList.get(0).getId();
                mPresenter.initBoards(reqParamsDataBoardCRM);
            } else {
                // Otherwise the scroll bar and contactsList are rebuilt from the cache, and only
                // the index board is requested, with the request's user and organisation left as
                // they were.
                if (SelectContactConfig.tempSelectCache.size() > 0) {
                    for (Contacts contacts : SelectContactConfig.tempSelectCache) {
                        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                        itemsOfScrollView.setId(contacts.getId());
                        itemsOfScrollView.setImgUrl(contacts.getHeadImg());
                        itemsOfScrollView.setText(contacts.getUsersName());
                        itemsOfScrollViewList.clear();
                        itemsOfScrollViewList.add(itemsOfScrollView);

                        Contacts localContacts = new Contacts();
                        localContacts.setId((contacts.getId()));
                        localContacts.setOrgId(contacts.getOrgId());
                        if (contacts.getId().equals(YxbApplication.getAccountInfo().getId())) {
                            localContacts.setUsersName(getString(R.string.me));
                        } else {
                            localContacts.setUsersName(contacts.getUsersName());
                        }
                        contactsList.clear();
                        contactsList.add(localContacts);
                    }
                    scrollChangerBar.toScrollView(itemsOfScrollViewList);
                }
                mPresenter.getMyIndexData(reqParamsDataBoardCRM);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tempSelectCache is static and outlives this screen, so it is emptied and set to null
        // here to keep these picks out of the next picker session.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
            SelectContactConfig.tempSelectCache = null;
        }
    }

    @Override
    public void updateCRMData(Object obj) {

    }

    @Override
    public void showErrorDialog(String errorMsg) {
        UiUtil.showToast(this, errorMsg);
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            // The presenter shows and hides the round progress dialog through this method.
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void updateMyIndexBoard(SaleDestBean saleDestBean) {
        tvDestNum.setText(Util.fen2Yuan(saleDestBean.getTarget()));

        tvPersNum.setText(Util.fen2Yuan(saleDestBean.getForecast()));
        tvDealNum.setText(Util.fen2Yuan(saleDestBean.getCompleteAmount()));
        tvReturnNum.setText(Util.fen2Yuan(saleDestBean.getReturnAmount()));

        try {
            // The completion ratio drives the ring: complete "250" over target "1000" gives 0.25.
            // A target of "0" gives infinity, or NaN when both are "0", and both are reset to 0.
            // Strings that can't be parsed throw, and the exception is caught and printed, so the
            // ring keeps its old state.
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
        tvWeekDealNum.setText(Util.fen2Yuan(tradeBoardBean.getTradeAmount()));
        tvWeekFinishNum.setText(Util.fen2Yuan(tradeBoardBean.getConfirmAmount()));
        tvWeekNotFinishNum.setText(Util.fen2Yuan(tradeBoardBean.getConfirmingAmount()));
        tvWeekReturnNum.setText(Util.fen2Yuan(tradeBoardBean.getReturnTradeAmount()));
        tvWeekReturnedNum.setText(Util.fen2Yuan(tradeBoardBean.getReturnConfirmAmount()));
        tvWeekNotReturnNum.setText(Util.fen2Yuan(tradeBoardBean.getUnConfirmingAmount()));
    }

    @Override
    public void updateSaleBoard(SaleBoardBean saleBoard) {
        tvNumCustomerNew.setText(saleBoard.getNewCustCount());
        tvNumCustomerReturned.setText(saleBoard.getPaymentCustCount());
        tvNumClueNew.setText(saleBoard.getNewClueCount());
        tvNumCustomerVisit.setText(saleBoard.getVisitedCustCount());
        tvNumOrderNew.setText(saleBoard.getNewOrderCount());
    }

    @Override
    public void updateCustomerBoard(CustomerBoardBean customerBoardBean) {

    }

    @Override
    public void loadComplete() {

    }


    /**
     * 指标时间切换
     */
    private void onMyIndexDateChange(int which) {
        // which indexes the date-name array. For example, which 2 sets the request type to "2" and
        // the label to texts[2], then only the index board reloads. Indexes at or past the array
        // length are ignored.
        String[] texts = getResources().getStringArray(R.array.text_board_dest_set_date_name);
        if (which < texts.length) {
            reqParamsDataBoardCRM.setType(String.valueOf(which));

            this.tvDateChanger.setText(texts[which]);
            mPresenter.getMyIndexData(reqParamsDataBoardCRM);

        }
    }
}
