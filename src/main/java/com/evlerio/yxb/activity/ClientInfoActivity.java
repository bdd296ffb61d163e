/*
 * Shows a paged, pull-to-refresh list of customers. The list can be narrowed by the colleagues
 * picked in the scroll bar, a sort key, filter options and a name search. Each of these controls
 * writes into one shared ReqParamsClientInfo, usually resets its page to "1", and asks the
 * presenter to refresh. Pages come back through updateClientListView, which records currentPage
 * and totalPage so that pull-up knows whether another page exists. The contact picker is
 * configured through the static SelectContactConfig before it is launched, its selection is read
 * back in onActivityResult, and the config is handed to restore() in onDestroy.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ClientListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.ClientList;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerInfoList;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewClientInfo;
import com.evlerio.yxb.params.ReqParamsClientInfo;
import com.evlerio.yxb.presenter.ClientIfoPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ClearEditText;
import com.evlerio.yxb.view.DrawableCenterButton;
import com.evlerio.yxb.view.popupwindow.AddOrImportController;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ListPopupWindowController;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 客户信息主界面，通过该界面跳转到其他界面
 */
public class ClientInfoActivity extends MVPBaseActivity<IViewClientInfo, ClientIfoPresenter> implements IViewClientInfo, RadioGroup.OnCheckedChangeListener {

    /**
     * Made invisible in initWidget; going back is handled by rl_back instead.
     */
    @BindView(id = R.id.textView_back)
    private TextView tvBack;

    /**
     * click = true pairs with the R.id.rl_back case in widgetClick, which hides the keyboard and
     * finishes.
     */
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rl_back;

    /**
     * Shown instead of the list when a response reports page "0".
     */
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    /**
     * Container given to ScrollChangerBarController, which shows one item for each colleague in
     * contactsList.
     */
    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout scrollChangerBar;
    private ScrollChangerBarController scrollChangerBarController;

    /**
     * Holds the sort and filter buttons. Each popup's dismiss handler calls clearCheck, so tapping
     * the same button again is a new check change and reopens its popup.
     */
    @BindView(id = R.id.rg_client_info)
    private RadioGroup rgClientInfo;

    @BindView(id = R.id.rb_sort)
    private DrawableCenterButton rbSort;

    @BindView(id = R.id.rb_filter)
    private DrawableCenterButton rbFilter;

    @BindView(id = R.id.rl_from_general_title)
    private RelativeLayout rlTitle;

    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;

    /**
     * Despite its id, this is labelled with the "add" string and sits inside rlAdd, which opens
     * the add/import popup.
     */
    @BindView(id = R.id.tv_save)
    private TextView tvAdd;

    @BindView(click = true, id = R.id.rl_add)
    private RelativeLayout rlAdd;

    @BindView(id = R.id.ll_client_info)
    private LinearLayout rootView;

    /**
     * Request codes that onActivityResult uses to tell the colleague picker, the phone-contact
     * import picker and the add-customer screen apart.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1;
    private final int REQUEST_CODE_SELECT_CONTACT_TO_ADD_ACTIVITY = 2;
    private final int REQUEST_CODE_ADD_CUSTOMER = 3;

    /**
     * Overlay made visible whenever the sort or filter popup opens and hidden again in each
     * popup's dismiss handler.
     */
    @BindView(id = R.id.view_client_info)
    private View windowBack70;

    /**
     * Anchor view for the sort and filter popups.
     */
    @BindView(id = R.id.divider_rg)
    private View dividerRg;

    /**
     * Colleagues whose customers are listed. It starts with only the signed-in user and is rebuilt
     * from each picker result. It is copied into tempSelectCache when the picker opens, so the
     * picker starts from the current selection.
     */
    private List<Contacts> contactsList = new ArrayList<>();

    /**
     * Only onChangerClick acts; the other callbacks are left empty.
     */
    private ScrollChangerBarController.OnClicks scrollChangerBaronClicks = new ScrollChangerBarController.OnClicks() {
        @Override
        public void onScrollItemClick(ItemsOfScrollView item) {

        }

        @Override
        public void onChangerClick() {
            // SelectContactConfig is static, so these settings must be in place before the picker
            // starts: server contacts, multi-select, access control and including the user.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
            SelectContactConfig.isAccessControl = true;
            SelectContactConfig.isShowSelf = true;
            // The cache is reused if it exists and emptied, then filled with the current
            // selection. Results for REQUEST_CODE_SELECT_CONTACT are read back from this same
            // list.
            if (SelectContactConfig.tempSelectCache == null)
                SelectContactConfig.tempSelectCache = new ArrayList<>();
            else SelectContactConfig.tempSelectCache.clear();
            SelectContactConfig.tempSelectCache.addAll(contactsList);
            startActivityForResult(new Intent(ClientInfoActivity.this, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
        }

        @Override
        public void onCommonViewClick() {

        }

        @Override
        public void onScrollItemClick(LinearLayout linearLayoutItem) {

        }
    };

    @BindView(id = R.id.et_search)
    private ClearEditText etSearch;

    @BindView(click = true, id = R.id.rl_search_un_focus)
    private RelativeLayout rlSearchUnFocus;

    @BindView(id = R.id.lv_client_info)
    private PullToRefreshListView lvClientInfo;

    /**
     * Built once in initWidget and reused each time the sort button is checked.
     */
    private ListPopupWindowController sortWindowController;

    /**
     * Stays null until initFilterWindow receives non-null filter options; until then each filter
     * check requests the data again.
     */
    private FilterController filterController;

    /**
     * Created on the first tap of the add area and reused afterwards.
     */
    private AddOrImportController AddOrImportWindow;

    /**
     * The single query object that every control modifies. Sort, user ids, filters and name
     * persist between requests; only the page number is reset.
     */
    private ReqParamsClientInfo reqParamsClientInfo;

    /**
     * Both start at 0, so a pull-up before any response sees 0 >= 0 and shows "loaded all" without
     * requesting anything.
     */
    private int currentPage;
    private int totalPage;

    private ClientListAdapter clientListAdapter;

    /**
     * Created in initWidget; showErrorDialog checks it for null, so errors reported before then
     * show no dialog.
     */
    private AlertDialogHelper alertDialogHelper;

    /**
     * 设置界面
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.aty_client_info);
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        // Default query is the signed-in user's own customers sorted by "visitTime", which matches
        // sort option 0 that initWidget marks as checked. onResume depends on reqParamsClientInfo
        // being built here.
        super.initData();
        mPresenter.initData();
        reqParamsClientInfo = new ReqParamsClientInfo(this);
        List<String> userId = new ArrayList<>();
        userId.add(YxbApplication.getAccountInfo().getId());
        reqParamsClientInfo.setUserIds(userId);
        reqParamsClientInfo.setSorts("visitTime");
        //初始化客户等级与销售阶段
        mPresenter.initClientLevelAndSaleStage();
    }

    @Override
    protected ClientIfoPresenter createdPresenter() {
        return new ClientIfoPresenter(this);
    }


    /**
     * 基本控件初始化
     */
    @Override
    public void initWidget() {
        super.initWidget();

        // Sets up the title bar, the scroll bar showing only the user, the cached self contact,
        // the pull-to-refresh list, the search bar and the sort popup.
        tvBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getString(R.string.text_title_client_info));
        tvAdd.setText(getString(R.string.add));
        alertDialogHelper = new AlertDialogHelper(this);
        scrollChangerBarController = new ScrollChangerBarController(this, scrollChangerBar);
        scrollChangerBarController.setOnViewsClickListener(scrollChangerBaronClicks);
        //设置默认显示自己
        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        itemsOfScrollView.setId(accountInfo.getId());
        itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
        itemsOfScrollView.setText(getString(R.string.me));
        itemsOfScrollViews.add(itemsOfScrollView);
        scrollChangerBarController.toScrollView(itemsOfScrollViews);
        //缓存第一组数据
        Contacts contacts = new Contacts();
        contacts.setId(accountInfo.getId());
        contacts.setUsersName(getString(R.string.me));
        contacts.setHeadImg(accountInfo.getHeadImg());
        contacts.setOrgId(accountInfo.getOrgId());
        contactsList.add(contacts);

        initPullRefreshText();
        initPullRefreshView();
        rgClientInfo.setOnCheckedChangeListener(this);
        initSearchBar();


        // Each option's id is what is sent as the sort key. The list order matters because
        // setCheckedItem(0) below marks "visitTime", the key set in initData.
        SortBean sortBean1 = new SortBean();
        SortBean sortBean2 = new SortBean();
        SortBean sortBean3 = new SortBean();
        SortBean sortBean4 = new SortBean();
        sortBean1.setText(getString(R.string.text_sort_by_visit_time));
        sortBean1.setId("visitTime");
        sortBean1.setIsChecked(false);
        sortBean2.setText(getString(R.string.text_sort_by_create_time));
        sortBean2.setId("createTime");
        sortBean2.setIsChecked(false);
        sortBean3.setText(getString(R.string.text_sort_by_name));
        sortBean3.setId("nameFullPinyin");
        sortBean3.setIsChecked(false);
        sortBean4.setText(getString(R.string.text_sort_by_rank));
        sortBean4.setId("rank");
        sortBean4.setIsChecked(false);
        List<SortBean> list = new ArrayList<>();
        list.add(sortBean1);
        list.add(sortBean2);
        list.add(sortBean3);
        list.add(sortBean4);
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v_sort_window_listview, null);
        sortWindowController = new ListPopupWindowController(ClientInfoActivity.this, linearLayout, list) {
            @Override
            public void onWindowDismiss() {
                rbSort.setTextColor(getColorById(R.color.c_main));
                rgClientInfo.clearCheck();
                windowBack70.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(List<SortBean> items) {
                // Every item flagged checked sets the sort key and starts a page-1 refresh, and
                // its text becomes the button label.
                for (SortBean c : items) {
                    if (c.isChecked()) {
                        rbSort.setText(c.getText());
                        UiUtil.showToast(ClientInfoActivity.this, c.getText());
                        reqParamsClientInfo.setSorts(c.getId());
                        reqParamsClientInfo.setPageNo("1");
                        mPresenter.refreshClientInfoList(reqParamsClientInfo);

                    }
                }
            }
        };
        // Checking index 0 and labelling the button with the visit-time text keeps the UI
        // consistent with the initial sort.
        sortWindowController.init(dividerRg);
        sortWindowController.setCheckedItem(0);
        rbSort.setText(sortBean1.getText());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.rl_add:
                hideSoftInputFromWindow();

                onTitleRightClick();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        reqParamsClientInfo.setPageNo("1");
        mPresenter.refreshClientInfoList(reqParamsClientInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CONTACT) {
            if (resultCode == RESULT_OK) {
                reqParamsClientInfo.setPageNo("1");
                // When the only pick is the user, the display reverts to the default "me" entry
                // instead of showing the user's name from the picker.
                if (SelectContactConfig.tempSelectCache.size() == 1 && SelectContactConfig.tempSelectCache.get(0).getId().equals(YxbApplication.getAccountInfo().getId())) {
                    //设置默认显示自己
                    List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
                    ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    itemsOfScrollView.setId(accountInfo.getId());
                    itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
                    itemsOfScrollView.setText(getString(R.string.me));
                    itemsOfScrollViews.add(itemsOfScrollView);
                    scrollChangerBarController.toScrollView(itemsOfScrollViews);
                    //缓存第一组数据
                    Contacts contacts = new Contacts();
                    contacts.setId(accountInfo.getId());
                    contacts.setOrgId(accountInfo.getOrgId());
                    contacts.setHeadImg(accountInfo.getHeadImg());
                    contacts.setUsersName(getString(R.string.me));
                    contactsList.clear();
                    contactsList.add(contacts);
                    List<String> userIdList = new ArrayList<>();
                    userIdList.add(accountInfo.getId());
                    reqParamsClientInfo.setUserIds(userIdList);
                    reqParamsClientInfo.setPageNo("1");
                    mPresenter.refreshClientInfoList(reqParamsClientInfo);
                } else {
                    // An empty selection leaves contactsList and the user ids as they were and
                    // only reloads page 1. For example, picking colleagues A and B gives two
                    // scroll items and user ids [A, B].
                    List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        contactsList.clear();
                        for (Contacts c : SelectContactConfig.tempSelectCache) {
                            ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                            itemsOfScrollView.setId(c.getId());
                            itemsOfScrollView.setImgUrl(c.getHeadImg());
                            itemsOfScrollView.setText(c.getUsersName());
                            itemsOfScrollViews.add(itemsOfScrollView);
                            //缓存数据
                            Contacts cacheContact = new Contacts();
                            cacheContact.setId(c.getId());
                            cacheContact.setOrgId(c.getOrgId());
                            cacheContact.setHeadImg(c.getHeadImg());
                            cacheContact.setUsersName(c.getUsersName());
                            contactsList.add(cacheContact);
                        }
                        scrollChangerBarController.toScrollView(itemsOfScrollViews);
                        List<String> userIds = new ArrayList<>();
                        for (ItemsOfScrollView i : itemsOfScrollViews) {
                            userIds.add(i.getId());
                        }
                        reqParamsClientInfo.setUserIds(userIds);
                    }
                    reqParamsClientInfo.setPageNo("1");
                    mPresenter.refreshClientInfoList(reqParamsClientInfo);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CONTACT_TO_ADD_ACTIVITY) {
            // The non-empty cache is only a guard; the contacts themselves come from the
            // "SELECTED_CONTACTSES" extra. The local contactsList shadows the field, which stays
            // unchanged here.
            if (resultCode == RESULT_OK && SelectContactConfig.tempSelectCache != null && SelectContactConfig.tempSelectCache.size() > 0) {
                List<Contacts> contactsList = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                ArrayList<CustomerContactVo> customerContactVoList = new ArrayList<>();
                for (Contacts c : contactsList) {
                    CustomerContactVo contactVo = new CustomerContactVo();
                    contactVo.setName(c.getUsersName());
                    contactVo.setTel(c.getMobile());
                    contactVo.setPosition(c.getPositionName());
                    contactVo.setComName(c.getCompany());
                    customerContactVoList.add(contactVo);
                }
                // Started without a request code, so no result comes back here; the list is
                // refreshed by onResume on return.
                Intent intent = new Intent(ClientInfoActivity.this, AddClientActivity.class);
                intent.putParcelableArrayListExtra("contacts", customerContactVoList);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_CODE_ADD_CUSTOMER && resultCode == RESULT_OK) {
            reqParamsClientInfo.setPageNo("1");
            mPresenter.refreshClientInfoList(reqParamsClientInfo);
        }

    }


    @Override
    protected void onDestroy() {
        // SelectContactConfig is static and outlives this screen, so it is handed to restore()
        // before the screen goes away.
        super.onDestroy();
        SelectContactConfig.restore();
        hideSoftInputFromWindow();
    }

    /**
     * Sets the labels for the top layout (pull-down refresh) and the bottom layout (pull-up load
     * more). This is called again before each real load-more to undo the "loaded all" labels.
     */
    private void initPullRefreshText() {
        ILoadingLayout upLoading = lvClientInfo.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        ILoadingLayout downLoading = lvClientInfo.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH enables pull-down refresh and pull-up paging.
        lvClientInfo.setMode(PullToRefreshBase.Mode.BOTH);
        lvClientInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsClientInfo.setPageNo("1");
                mPresenter.refreshClientInfoList(reqParamsClientInfo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No further page exists. The bottom labels become "loaded all", the icon is
                // removed and the refresh is ended. These steps are posted to the view's queue, so
                // they run after this callback returns.
                if (currentPage >= totalPage) {
                    lvClientInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvClientInfo.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvClientInfo.onRefreshComplete();
                        }
                    });
                } else {
                    initPullRefreshText();
                    // Requests the page after the last one received, for example "3" when
                    // currentPage is 2 and totalPage is 5.
                    reqParamsClientInfo.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.refreshClientInfoList(reqParamsClientInfo);
                }
            }
        });
        // Opens the visit-record detail for the tapped customer, guarded against double taps.
        lvClientInfo.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClientInfoActivity.this, VisitRecordDetailActivity.class);
                // The row id, converted to int, is used as the adapter index, so this relies on
                // ClientListAdapter's item ids matching item positions.
                CustomerInfoList clientList = (CustomerInfoList) clientListAdapter.getItem(Long.valueOf(id).intValue());
                VisitRecordVo visitRecordVo = new VisitRecordVo();
                visitRecordVo.setCustomerId(clientList.getId());
                visitRecordVo.setCustomerAddress(clientList.getAddress());
                visitRecordVo.setCustomerName(clientList.getName());
                visitRecordVo.setEnterpriseId(clientList.getEnterpriseId());
                visitRecordVo.setStartTime(clientList.getVisitTime());
                visitRecordVo.setStatus(clientList.getShareStatus());
                intent.putExtra("client", visitRecordVo);
                startActivity(intent);
            }
        });

    }

    @Override
    public void updateClientListView(ClientList clients) {
        if (clients.getPageNo().equals("0")) {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvClientInfo.setVisibility(View.GONE);
            currentPage = 0;
        } else {
            lvClientInfo.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            reFreshClientListView(clients);
            currentPage = Integer.parseInt(clients.getPageNo());
            totalPage = Integer.parseInt(clients.getTotlePage());
        }
    }

    @Override
    public void onDataInitFinish() {

    }

    @Override
    public void finishRefresh() {
        lvClientInfo.onRefreshComplete();
    }

    @Override
    public void initFilterWindow(List<ItemsBean> filterBeans) {
        if (filterBeans == null) {
            rbFilter.setTextColor(getColorById(R.color.c_main));
            rgClientInfo.clearCheck();
            windowBack70.setVisibility(View.GONE);
            alertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), getString(R.string.load_fail_for_net_bad), getString(R.string.sure), null);
        } else {
            // initAnchor is chained onto the new controller, and its result is what gets stored in
            // filterController.
            filterController = new FilterController(ClientInfoActivity.this, filterBeans) {
                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {
                    // All three filters are cleared before the checked options are applied, so
                    // anything unticked drops out. For example, a single checked {type "1", option
                    // X} gives saleStageId X with level and share status null.
                    if (checkedBeans != null) {
                        reqParamsClientInfo.setSaleStageId(null);
                        reqParamsClientInfo.setCustomerLevelId(null);
                        reqParamsClientInfo.setShareStatus(null);
                        reqParamsClientInfo.setPageNo("1");
                        for (CheckedBean c : checkedBeans) {
                            // "0": 客户等级, "1": 销售阶段, "2": 共享状态
                            switch (c.getTypeId()) {
                                case "0":
                                    reqParamsClientInfo.setCustomerLevelId(c.getOptionId());
                                    break;
                                case "1":
                                    reqParamsClientInfo.setSaleStageId(c.getOptionId());
                                    break;
                                case "2":
                                    reqParamsClientInfo.setShareStatus(c.getOptionId());
                                    break;
                                default:
                                    break;
                            }
                        }
                        mPresenter.refreshClientInfoList(reqParamsClientInfo);
                    }
                }

                @Override
                public void onWindowDismiss() {
                    // Same reset as the sort popup's dismiss, so the filter button can be checked
                    // again.
                    rbFilter.setTextColor(getColorById(R.color.c_main));
                    rgClientInfo.clearCheck();
                    windowBack70.setVisibility(View.GONE);
                }
            }.initAnchor(dividerRg);
            filterController.showWindow();
            windowBack70.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateUserInfo(Object userInfo) {
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        if (alertDialogHelper != null) {
            alertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), errorMsg, getString(R.string.sure), null);
        }
    }

    /**
     * The popup is built and sized on first use, then shown on every tap. Choice 1 opens the
     * add-customer screen for a result, so a successful add reloads the list. Choice 2 opens the
     * picker on phone contacts with no access control and an emptied cache, so nothing is
     * preselected.
     */
    private void onTitleRightClick() {
        if (AddOrImportWindow == null) {
            AddOrImportWindow = new AddOrImportController(this) {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        startActivityForResult(new Intent(ClientInfoActivity.this, AddClientActivity.class), REQUEST_CODE_ADD_CUSTOMER);
                    } else if (which == 2) {
                        SelectContactConfig.dataSource = SelectContactConfig.DataSource.PHONE_CONTACTS;
                        SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                        SelectContactConfig.isAccessControl = false;
                        if (SelectContactConfig.tempSelectCache == null)
                            SelectContactConfig.tempSelectCache = new ArrayList<>();
                        SelectContactConfig.tempSelectCache.clear();
                        startActivityForResult(new Intent(ClientInfoActivity.this, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT_TO_ADD_ACTIVITY);
                    }
                }
            };
            // Width is 42% of the screen width, for example (int)(1080 * 0.42) = 453 on a
            // 1080-pixel-wide screen.
            AddOrImportWindow.initWindow((int) (DensityUtils.getScreenW(ClientInfoActivity.this) * 0.42), 480);
        }
        // Aligned to the top-end of rootView with an offset of 5, and placed at the title bar's
        // bottom edge so it opens just below the title.
        AddOrImportWindow.showWindow(rootView, Gravity.TOP | Gravity.END, 5, rlTitle.getBottom());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == rgClientInfo) {
            if (rbSort.isChecked()) {
                rbSort.setTextColor(getColorById(R.color.c_emphasize_blue));
                onRBSortChecked();
            } else if (rbFilter.isChecked()) {
                rbFilter.setTextColor(getColorById(R.color.c_emphasize_blue));
                onRBFilterChecked();
            }
        }
    }

    /**
     * The first check only asks the presenter for filter options; the popup opens later in
     * initFilterWindow. Later checks reopen the existing popup.
     */
    private void onRBFilterChecked() {
        if (filterController == null) {
            mPresenter.getFilterData();
        } else {
            filterController.showWindow();
            windowBack70.setVisibility(View.VISIBLE);

        }
    }


    private void onRBSortChecked() {
        sortWindowController.showWindow();
        windowBack70.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the placeholder hides it, shows the edit text, focuses it and forces the keyboard
     * open. The focus, click and editor listeners are set again on each such tap, replacing the
     * earlier ones.
     */
    private void initSearchBar() {
        rlSearchUnFocus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlSearchUnFocus.setVisibility(View.GONE);
                etSearch.setOnEtFocusChangeListener(new ClearEditText.OnEtFocusChangeListener() {
                    @Override
                    public void onEtFocusChange(View v, boolean hasFucus) {
                        // On losing focus with empty text, the placeholder comes back and the
                        // keyboard is hidden. Text that is left keeps the edit box visible.
                        if (!hasFucus) {
                            if (TextUtils.isEmpty(etSearch.getText())) {
                                etSearch.setVisibility(View.GONE);
                                rlSearchUnFocus.setVisibility(View.VISIBLE);
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        }
                    }
                });
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.requestFocusFromTouch();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                    }
                });
                etSearch.requestFocusFromTouch();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only Go, Done and Search submit the name with page "1". Every editor
                        // action, submitted or not, clears focus, hides the keyboard and is
                        // consumed by returning true.
                        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            reqParamsClientInfo.setName(etSearch.getText().toString());
                            reqParamsClientInfo.setPageNo("1");
                            mPresenter.refreshClientInfoList(reqParamsClientInfo);
                        }
                        etSearch.clearFocus();
                        //隐藏输入法
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first non-empty page. Page "1" replaces the rows,
     * and any later page appends them.
     */
    private void reFreshClientListView(ClientList clientList) {
        if (clientListAdapter == null) {
            clientListAdapter = new ClientListAdapter(this);
            lvClientInfo.setAdapter(clientListAdapter);
        }
        if (clientList.getPageNo().equals("1")) {
            clientListAdapter.setItems(clientList.getCustomerInfoList());
        } else {
            clientListAdapter.addItems(clientList.getCustomerInfoList());
        }

    }


}
