/*
 * Shows the signed-in user's order list with paging, and lets the user change it by sort order, by
 * time or status filter, and by which users created the orders. Every trigger (pull to refresh,
 * sort popup, filter popup, contact picker result, add-order or order-details result) edits one
 * shared ReqParamsOrderManagement and then calls the presenter's refreshOrderManagementList. The
 * presenter answers through updateOrderList, which fills the list and records currentPage and
 * totalPage for the next pull-up. A long press stores the chosen order and offers delete;
 * deleteOrderSuccess then removes that row.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.OrderManagementAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CustomerOrder;
import com.evlerio.yxb.carrier.CarrierOrderList;
import com.evlerio.yxb.iView.IViewOrderManagement;
import com.evlerio.yxb.params.ReqParamsDeleteOrder;
import com.evlerio.yxb.params.ReqParamsOrderManagement;
import com.evlerio.yxb.presenter.OrderManagementPresenter;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.DrawableCenterButton;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * MVP view: the presenter comes from createdPresenter, and its results arrive through the
 * IViewOrderManagement callbacks at the end of the class.
 */
public class OrderManagementActivity extends MVPBaseActivity<IViewOrderManagement, OrderManagementPresenter> implements
        IViewOrderManagement {

    /**
     * 订单详情
     */
    public static final int REQUEST_CODE_ORDER_DETAILS = 3;
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;

    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    /**
     * The picker's result is not read from the returned Intent but from the static
     * SelectContactConfig.tempSelectCache.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1;

    private final int REQUEST_CODE_ADD_ORDER = 2;

    @BindView(click = true, id = R.id.rb_sort)
    private DrawableCenterButton rbSort;

    @BindView(click = true, id = R.id.rb_filter)
    private DrawableCenterButton rbFilter;

    @BindView(id = R.id.divider_rg)
    private ImageView dividerRg;

    @BindView(click = true, id = R.id.rl_search_un_focus)
    private RelativeLayout rlSearchUnFocus;

    @BindView(id = R.id.rg_order_management)
    private RadioGroup rgOrder;

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvAdd;

    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout scrollChangerBar;

    /**
     * Dimming overlay that is made visible while the sort or filter popup is open and hidden again
     * by each popup's dismiss callback.
     */
    @BindView(id = R.id.view_order_management)
    private View windowBack70;

    @BindView(id = R.id.lv_order_management)
    private PullToRefreshListView lvOrderManagement;

    private OrderManagementAdapter orderListAdapter;

    private ScrollChangerBarController scrollChangerBarController;

    /**
     * The single request object reused for every load, so sort, filter and creator choices build
     * on each other; each trigger only changes its own fields and the page number.
     */
    private ReqParamsOrderManagement reqParams;

    /**
     * The last confirmed contact selection, used to seed the picker next time; it stays null until
     * the picker first returns a non-empty result.
     */
    private List<Contacts> selectedContactses;

    private PopupWindow popupWindowSort;

    private FilterController filterController;

    private String[] sortData;

    private String[] filterData1;

    private String[] filterData2;

    private String[] filterData3;

    private ArrayAdapter<String> adapter;

    private Context mContext;

    /**
     * The page numbers, kept as strings from the last non-empty response; both stay null until
     * such a response arrives, and pull-up parses them as ints.
     */
    private String currentPage;

    private String totalPage;

    private ButtomOperationWindowController buttomOperationWindowController;

    /**
     * The index, id and status are set together by a long press and later read by onMyOperation
     * and deleteOrderSuccess; -1 means no row has been long-pressed yet.
     */
    private int operationIndex = -1;

    private String operationId;

    private String operationOrderStatus;

    @Override
    public void setRootView() {
        super.setRootView();

        setContentView(R.layout.aty_order_management);
    }

    @Override
    public void initData() {
        super.initData();
        // mContext is assigned here, and initWidget passes it on to ScrollChangerBarController, so
        // initData has to run before initWidget.
        mContext = this;
        sortData = getResources().getStringArray(R.array.sort);
        filterData1 = getResources().getStringArray(R.array.filter1);
        filterData2 = getResources().getStringArray(R.array.filter2);
        filterData3 = getResources().getStringArray(R.array.filter3);
        reqParams = new ReqParamsOrderManagement(mContext);
        // When the account id is empty, no creator filter is set and no first load is requested,
        // so the list stays empty until a pull or another trigger runs.
        String userId = YxbApplication.getAccountInfo().getId();
        if (!StringUtils.isEmpty(userId)) {

            List<String> creatUserId = new ArrayList<String>();
            creatUserId.add(userId);
            reqParams.setCreateUserId(creatUserId);
            // Desc "0" matches sort popup position 0, so the first load uses the same order as
            // that default entry.
            reqParams.setDesc("0");

            mPresenter.refreshOrderManagementList(reqParams);
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_title_order_management));
        tvAdd.setVisibility(View.VISIBLE);

        // The creator bar starts with one entry, the current account shown as "me", which matches
        // the creator id set in initData.
        scrollChangerBarController = new ScrollChangerBarController(mContext,
                                                                    scrollChangerBar);
        scrollChangerBarController.setOnViewsClickListener(scrollChangerBaronClicks);
        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
        itemsOfScrollView.setId(YxbApplication.getAccountInfo().getId());
        itemsOfScrollView.setImgUrl(YxbApplication.getAccountInfo().getHeadImg());
        itemsOfScrollView.setText(getString(R.string.me));
        itemsOfScrollViews.add(itemsOfScrollView);
        scrollChangerBarController.toScrollView(itemsOfScrollViews);
        initPullRefreshText();
        initPullRefreshView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rb_sort:
                onRBSortChecked();
                break;
            case R.id.rb_filter:
                onRBFilterChecked(initFilterData());
                break;
            case R.id.rl_search_un_focus:
                startActivity(new Intent(mContext, OrderSearchActivity.class));
                break;
            case R.id.imv_back:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.tv_click_action:
                Intent intent = new Intent(mContext, AddOrderActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_ORDER);
                break;
        }
    }

    // init pullToRefreshListView
    private void initPullRefreshText() {
        // The arguments (true, false) address only the pull-down header, and (false, true) further
        // below address only the pull-up footer.
        ILoadingLayout upLoading = lvOrderManagement.getLoadingLayoutProxy(true,
                                                                            false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        ILoadingLayout downLoading = lvOrderManagement.getLoadingLayoutProxy(false,
                                                                             true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // Only the footer gets this drawable; the "loaded all" branch in onPullUpToRefresh clears
        // it, and calling this method again puts it back.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        lvOrderManagement.setMode(PullToRefreshBase.Mode.BOTH);// 刷新模式:下拉刷新 上拉刷新
        // 下拉上拉监听
        lvOrderManagement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page "1" makes updateOrderList replace the rows rather than append
                // them.
                reqParams.setPageNo("1");
                mPresenter.refreshOrderManagementList(reqParams);
                // The spinner is closed on the next UI frame without waiting for the presenter's
                // response, so it does not stay up while the request is running.
                lvOrderManagement.post(new Runnable() {

                    @Override
                    public void run() {
                        lvOrderManagement.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading stops when no page is known yet or the last page is reached: with
                // currentPage "3" and totalPage "3" no request is sent and the footer shows
                // "loaded all", while with "2" and "5" page "3" is requested.
                if (currentPage == null || totalPage == null
                        || Integer.parseInt(currentPage) >= Integer.parseInt(totalPage))

                {
                    lvOrderManagement.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvOrderManagement.getLoadingLayoutProxy(false,
                                                                                              true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvOrderManagement.onRefreshComplete();
                        }
                    });
                } else

                {
                    // Restores the footer labels and drawable that a previous "loaded all" pass
                    // may have replaced.
                    initPullRefreshText();
                    // The page is derived from the last response, so with currentPage "2" the
                    // request asks for page "3".
                    reqParams.setPageNo(String.valueOf((Integer.parseInt(currentPage) + 1)));
                    mPresenter.refreshOrderManagementList(reqParams);
                    lvOrderManagement.post(new Runnable() {
                        @Override
                        public void run() {
                            lvOrderManagement.onRefreshComplete();
                        }
                    });
                }

            }
        });
    }

    private void onRBSortChecked() {
        rbSort.setChecked(true);
        windowBack70.setVisibility(View.VISIBLE);
        // The popup and its listeners are created once on the first click; later clicks only show
        // the same popup again.
        if (popupWindowSort == null) {

            // 1.获得View对象
            LinearLayout viewSort = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.v_sort_window_listview, null);
            ListView listViewSort = (ListView) viewSort.findViewById(R.id.listView_sort);
            adapter = new ArrayAdapter<String>(mContext,
                                               R.layout.v_list_items_sort,
                                               R.id.textView_sort,
                                               sortData);
            listViewSort.setAdapter(adapter);
            // 2.实例化popupWindow
            popupWindowSort = new PopupWindow(viewSort,
                                              LayoutParams.MATCH_PARENT,
                                              LayoutParams.WRAP_CONTENT);

            // 5.设置PopupWindow一些属性
            popupWindowSort.setFocusable(true);
            // A non-null background together with focusable lets a touch outside the popup dismiss
            // it, and that dismissal runs the OnDismissListener below.
            popupWindowSort.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            // 6.显示PopupWindow
            popupWindowSort.showAsDropDown(rgOrder);
            // 点击后pupupWindow消失

            listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindowSort.dismiss();
                    // The button label changes before the position is checked, so even positions
                    // past 1 relabel it without reloading.
                    rbSort.setText(adapter.getItem(position));
                    // Position 0 maps to desc "0" and position 1 to desc "1"; any other position
                    // returns before the reload.
                    if (position == 0) {
                        Log.e("desc", position + "");
                        reqParams.setDesc("0");
                    } else if (position == 1) {
                        Log.e("desc", position + "");
                        reqParams.setDesc("1");
                    } else {
                        return;
                    }
                    reqParams.setPageNo("1");
                    mPresenter.refreshOrderManagementList(reqParams);
                }
            });

            // 点击外部后pupupWindow消失
            popupWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowBack70.setVisibility(View.GONE);
                    rbSort.setChecked(false);
                    rgOrder.clearCheck();
                }
            });
        } else {
            popupWindowSort.showAsDropDown(rgOrder);
        }
    }

    /**
     * initFilterData is rebuilt on every filter click, but filterBeans only reaches the controller
     * when it is first created.
     */
    private void onRBFilterChecked(List<ItemsBean> filterBeans) {
        rbFilter.setChecked(true);
        windowBack70.setVisibility(View.VISIBLE);
        if (filterController == null) {
            filterController = new FilterController(this, filterBeans) {

                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {
                    // An empty selection clears both filters; otherwise only the types present in
                    // the list are set, so a type left out keeps its earlier value.
                    if (checkedBeans.isEmpty()) {
                        reqParams.setOrderTimeFlag(null);
                        reqParams.setOrderStatus(null);
                    } else {
                        for (CheckedBean c : checkedBeans) {
                            // Type ids "0" and "1" are the group ids that initFilterData gives the
                            // time group and the status group.
                            switch (c.getTypeId()) {
                                case "0":
                                    // 时段
                                    reqParams.setOrderTimeFlag(c.getOptionId());
                                    Log.e("orderTime", c.getOptionId());
                                    break;
                                case "1":
                                    // 状态
                                    reqParams.setOrderStatus(c.getOptionId());
                                    Log.e("orderStatus", c.getOptionId());
                                    break;
                            }
                        }
                    }
                    // Any change of filter restarts from page "1" so that the new result replaces
                    // the rows shown.
                    reqParams.setPageNo("1");
                    mPresenter.refreshOrderManagementList(reqParams);
                }

                @Override
                public void onWindowDismiss() {
                    rgOrder.clearCheck();
                    rbFilter.setChecked(false);
                    windowBack70.setVisibility(View.GONE);
                }
            }.initAnchor(rgOrder);
            filterController.showWindow();
        } else {
            filterController.showWindow();
        }

    }

    /**
     * Builds two filter groups, id "0" titled filterData1[0] with options from filterData2 and id
     * "1" titled filterData1[1] with options from filterData3; option ids are array indexes as
     * strings, so option "2" is the third string. filterData1 needs at least two entries.
     */
    private List<ItemsBean> initFilterData() {
        List<ItemsSubBean> subList1 = new ArrayList<>();
        for (int i = 0; i < filterData2.length; i++) {
            ItemsSubBean itemsSubBean = new ItemsSubBean();
            itemsSubBean.setId(String.valueOf(i));
            itemsSubBean.setTitle(filterData2[i]);
            // The parent id links each option to its group, using the same "0"/"1" ids that
            // OnFilterUpdate switches on.
            itemsSubBean.setParentId("0");
            subList1.add(itemsSubBean);
        }

        List<ItemsSubBean> subList2 = new ArrayList<>();
        for (int i = 0; i < filterData3.length; i++) {
            ItemsSubBean itemsSubBean = new ItemsSubBean();
            itemsSubBean.setId(String.valueOf(i));
            itemsSubBean.setTitle(filterData3[i]);
            itemsSubBean.setParentId("1");
            subList2.add(itemsSubBean);
        }

        List<ItemsBean> itemsBeans = new ArrayList<>();
        ItemsBean itemsBean1 = new ItemsBean();
        itemsBean1.setId("0");
        itemsBean1.setTitle(filterData1[0]);
        itemsBean1.setSub(subList1);
        itemsBeans.add(itemsBean1);
        ItemsBean itemsBean2 = new ItemsBean();
        itemsBean2.setId("1");
        itemsBean2.setTitle(filterData1[1]);
        itemsBean2.setSub(subList2);
        itemsBeans.add(itemsBean2);

        return itemsBeans;
    }

    @Override
    protected OrderManagementPresenter createdPresenter() {
        // Assigns mPresenter here as well as returning it, so the field is already set for the
        // later calls in this class.
        mPresenter = new OrderManagementPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static picker configuration that onChangerClick filled in.
        SelectContactConfig.restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT:
                if (resultCode == RESULT_OK) {
                    List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
                    List<String> userIds = new ArrayList<String>();
                    // An empty picker result changes nothing, so the earlier creator filter and
                    // bar entries stay as they were.
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        if (selectedContactses == null) {
                            selectedContactses = new ArrayList<Contacts>();
                        }
                        selectedContactses.clear();
                        selectedContactses.addAll(SelectContactConfig.tempSelectCache);

                        // Each picked contact becomes one bar entry and one creator id, so the new
                        // creator filter holds exactly the picked set.
                        for (Contacts c : SelectContactConfig.tempSelectCache) {
                            ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                            itemsOfScrollView.setId(c.getId());
                            itemsOfScrollView.setImgUrl(c.getHeadImg());
                            itemsOfScrollView.setText(c.getUsersName());
                            userIds.add(c.getId());
                            itemsOfScrollViews.add(itemsOfScrollView);
                        }
                        scrollChangerBarController.toScrollView(itemsOfScrollViews);
                        reqParams.setCreateUserId(userIds);
                        reqParams.setPageNo("1");
                        mPresenter.refreshOrderManagementList(reqParams);
                    }
                }
                break;
            // 下单返回
            case REQUEST_CODE_ADD_ORDER:
                // Needs a non-null Intent that carries the "data_return" extra; only the value
                // "refreshList" triggers a reload.
                if (resultCode == RESULT_OK
                        && data.getStringExtra("data_return").equals("refreshList")) {
                    reqParams.setPageNo("1");
                    mPresenter.refreshOrderManagementList(reqParams);
                }
                break;
            case REQUEST_CODE_ORDER_DETAILS:
                // Compared with OrderDetailsActivity's own result code instead of RESULT_OK.
                if (resultCode == OrderDetailsActivity.RESULT_CODE_ORDER_CHANGED) {
                    reqParams.setPageNo("1");
                    mPresenter.refreshOrderManagementList(reqParams);
                }

        }
    }

    //===============IViewOrderManagement==============================
    @Override
    public void updateOrderList(CarrierOrderList orders) {
        // Fills the list from a presenter response; a null or empty list shows the empty view and
        // leaves currentPage and totalPage as they were.
        List<CustomerOrder> orderList = orders.getOrderLists();
        if (orderList != null && orderList.size() > 0) {
            lvOrderManagement.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            currentPage = orders.getCurrentPage();
            totalPage = orders.getTotalPage();
            // The adapter is created on the first non-empty response and reused from then on.
            if (orderListAdapter == null) {
                orderListAdapter = new OrderManagementAdapter(mContext, orderList);
                lvOrderManagement.setAdapter(orderListAdapter);
            }
            // Page "1" replaces the rows and any later page appends them, so a pull-down or a new
            // filter starts over while a pull-up adds to the list.
            if (currentPage.equals("1")) {
                orderListAdapter.setItems(orderList);
            } else {
                orderListAdapter.addItems(orderList);
            }

            // Both listeners are set again on every non-empty response, each time replacing the
            // previous ones.
            lvOrderManagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("orderId",
                                    ((CustomerOrder) parent.getAdapter().getItem(position)).getId());
                    intent.putExtra("status",
                                    ((CustomerOrder) parent.getAdapter().getItem(position))
                                            .getStatus());
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAILS);
                }
            });

            lvOrderManagement.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are read through the parent so positions include the list's header
                    // row; position - 1 turns that into an adapter index, for example position 3
                    // becomes index 2.
                    CustomerOrder customerOrder = (CustomerOrder) parent.getItemAtPosition(position);
                    if (customerOrder != null) {
                        operationOrderStatus = customerOrder.getStatus();
                        operationIndex = position - 1;
                        operationId = customerOrder.getId();
                        if (buttomOperationWindowController == null) {
                            // Built once with a single "delete" action; onOperation sends the
                            // choice on to onMyOperation.
                            buttomOperationWindowController = new ButtomOperationWindowController(
                                    OrderManagementActivity.this,
                                    new String[]{getString(R.string.delete)},
                                    new ButtomOperationWindowController.OnDismiss() {
                                        @Override
                                        public void onOperation(int which) {
                                            onMyOperation(which);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                    }

                            );
                        }
                        // Shown centred on the root layout, with the title view's bottom used as
                        // the vertical offset.
                        buttomOperationWindowController.showAtLocation(llRoot, Gravity.CENTER, 0, tvTitle.getBottom());
                    }
                    // Returning true consumes the long press, so the normal item click does not
                    // fire after it.
                    return true;
                }
            });
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvOrderManagement.setVisibility(View.GONE);
        }

    }

    @Override
    public void deleteOrderSuccess() {
        UiUtil.showToast(this, getString(R.string.text_delete_order_success));
        // After a long press the deleted row is removed from the adapter without a reload, and the
        // empty view appears when the last row goes; with no stored index the first page is
        // reloaded instead.
        if (operationIndex != -1) {
            orderListAdapter.removeItemByIndex(operationIndex);
            if (orderListAdapter.getCount() < 1) {
                rlEmptyView.setVisibility(View.VISIBLE);
                lvOrderManagement.setVisibility(View.GONE);
            }
        } else {
            reqParams.setPageNo("1");
            mPresenter.refreshOrderManagementList(reqParams);
        }
    }

    //==============================================================

    private ScrollChangerBarController.OnClicks scrollChangerBaronClicks = new ScrollChangerBarController.OnClicks() {
        @Override
        public void onScrollItemClick(ItemsOfScrollView item) {

        }

        @Override
        public void onScrollItemClick(LinearLayout view) {

        }

        @Override
        public void onChangerClick() {
            // Sets the static picker options to multi-select from server contacts, with access
            // control and the user's own entry shown, before starting the picker.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
            SelectContactConfig.isAccessControl = true;
            SelectContactConfig.isShowSelf = true;
            if (SelectContactConfig.tempSelectCache == null) {
                SelectContactConfig.tempSelectCache = new ArrayList<Contacts>();
            }
            SelectContactConfig.tempSelectCache.clear();
            // Seeds the picker with the current selection, or with the account itself labelled
            // "me" when nothing has been picked yet, so the picker opens matching the bar.
            if (selectedContactses == null || selectedContactses.size() == 0) {
                Contacts c = new Contacts();
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                c.setId(accountInfo.getId());
                c.setUsersName(getString(R.string.me));
                c.setOrgName(accountInfo.getOrgName());
                c.setHeadImg(accountInfo.getHeadImg());
                SelectContactConfig.tempSelectCache.add(c);
            } else {
                for (Contacts c : selectedContactses) {
                    SelectContactConfig.tempSelectCache.add(c);
                }
            }
            startActivityForResult(new Intent(mContext,
                                              SelectContactActivity.class),
                                   REQUEST_CODE_SELECT_CONTACT);
        }

        @Override
        public void onCommonViewClick() {

        }
    };


    /**
     * The which argument is not read, since the window offers only one action; only orders with
     * status "0" are sent for deletion, and any other status only shows a notice dialog.
     */
    private void onMyOperation(int which) {
        if (!StringUtils.isEmpty(operationId)) {
            if (operationOrderStatus.equals("0")) {
                ReqParamsDeleteOrder reqParamsDeleteOrder = new ReqParamsDeleteOrder(OrderManagementActivity.this);
                reqParamsDeleteOrder.setOrderId(operationId);
                mPresenter.delOrder(reqParamsDeleteOrder);
            } else {
                if (mAlertDialogHelper == null) {
                    mAlertDialogHelper = new AlertDialogHelper(this);
                }
                // The dialog gets an empty fourth text argument, next to the confirm label.
                mAlertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), getString(R.string.pmt_delete_order_fail), getString(R.string.sure), "");
            }
        }
    }
}
