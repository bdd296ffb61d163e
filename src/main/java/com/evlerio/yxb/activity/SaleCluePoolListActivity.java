/*
 * Shows a paged, pull-to-refresh list of sales clues from the shared pool for the logged-in
 * account, with a region filter popup and a sort popup. initWidget builds one
 * ReqParamsSaleClueGetPoolList and asks the presenter for the first page and the region list.
 * Results come back through the IViewSaleClueList overrides: setListData, setFilterData,
 * finishRefresh and refreshList. Every reload reuses that one request object, so a region or sort
 * set on it is sent again with each page. currentPage and totalPage are updated only from server
 * responses, and they decide whether pulling up fetches another page. Row buttons can delete a
 * clue after a confirmation dialog or claim it straight away, and an EventBus event triggers a
 * reload from the first page.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.evlerio.yxb.adapter.SaleCluePoolListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.RegionBean;
import com.evlerio.yxb.bean.SaleClueBean;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.iView.IViewSaleClueList;
import com.evlerio.yxb.params.ReqParamsSaleClueDelete;
import com.evlerio.yxb.params.ReqParamsSaleClueGet;
import com.evlerio.yxb.params.ReqParamsSaleClueGetPoolList;
import com.evlerio.yxb.presenter.SaleClueListPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.DrawableCenterButton;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;
import com.evlerio.yxb.view.popupwindow.ListPopupWindowController;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Acts as the presenter's view and also listens to the radio group that holds the sort and filter
 * buttons.
 */
public class SaleCluePoolListActivity extends MVPBaseActivity<IViewSaleClueList, SaleClueListPresenter> implements IViewSaleClueList, RadioGroup.OnCheckedChangeListener {

    /**
     * 删除
     */
    private final String TAG_DELETE = "tag_delete";
    /**
     * 自定义的dialog回调，根据回调动态判断需要做的操作
     */
    private ISimpleDialogSureListener iSimpleDialogSureListener;

    /**
     * 操作对象
     */
    private SaleClueBean operationBean;
    @BindView(id = R.id.ll_sale_clue_list)
    private LinearLayout llSaleClueList;
    @BindView(id = R.id.ptrlv_sale_clue)
    private PullToRefreshListView ptrlvSaleClue;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    /**
     * 记录当前页
     */
    private int currentPage = 0;
    /**
     * 记录总页数
     */
    private int totalPage = 0;
    /**
     * 每页条数
     */
    private int pageSize = 12;

    private SaleCluePoolListAdapter saleCluePoolListAdapter;
    @BindView(id = R.id.divider_rg)
    private View dividerRg;
    @BindView(id = R.id.back70)
    private View back70;
    /**
     * Stays null until setFilterData runs, so the filter button opens nothing before the region
     * list has arrived.
     */
    private FilterController filterController;
    private ReqParamsSaleClueDelete reqParamsSaleClueDelete;
    /**
     * The single pool-list request shared by first load, pull-down, pull-up, filter, sort and
     * event reloads.
     */
    private ReqParamsSaleClueGetPoolList reqParamsSaleClueGetPoolList;
    @BindView(id = R.id.rl_main_top)
    private RelativeLayout rlMainTop;
    @BindView(click = true, id = R.id.imv_left_icon)
    private ImageView imvLeftIcon;
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(click = true, id = R.id.tv_right_text)
    private TextView tvRightText;
    @BindView(id = R.id.rb_sort)
    private DrawableCenterButton rbSort;
    @BindView(id = R.id.rb_filter)
    private DrawableCenterButton rbFilter;
    @BindView(id = R.id.rg_client_info)
    private RadioGroup rgClientInfo;
    /**
     * Built lazily the first time the sort button is checked, then reused.
     */
    private ListPopupWindowController sortWindowController;
    /**
     * Reused for every claim; all of its fields are overwritten before each send.
     */
    private ReqParamsSaleClueGet reqParamsSaleClueGet;
    @BindView(click = true, id = R.id.fl_from_search)
    private FrameLayout flFromSearch;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_sale_clue_pool_list);
        // Registering here lets onEventMainThread receive events for the whole life of the
        // activity; onDestroy unregisters so EventBus no longer holds the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Default helper without the delete listener; the delete and confirm paths each replace it
        // with a fresh one.
        mAlertDialogHelper = new AlertDialogHelper(this);
        imvLeftIcon.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        rlMainTop.setBackgroundColor(getColorById(R.color.c_common_title_bar_bg));
        tvMiddleTitle.setText(getString(R.string.text_title_sale_clue_pool));
        tvRightText.setText(getString(R.string.text_title_add));
        tvMiddleTitle.setTextColor(getColorById(R.color.c_white));
        tvRightText.setTextColor(getColorById(R.color.c_white));

        initPullRefreshText();
        initPullRefreshView();
        rgClientInfo.setOnCheckedChangeListener(this);

        //获取线索池列表和过滤条件数据
        reqParamsSaleClueGetPoolList = new ReqParamsSaleClueGetPoolList(this, YxbApplication.getAccountInfo().getId(), null, null);
        mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
        // Its result arrives in setFilterData, which is what builds the filter popup.
        mPresenter.getClueRegionList();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.imv_left_icon:
                finish();
                break;
            case R.id.fl_from_search://点击搜索框

                Intent intent = new Intent(this, SaleCluePoolSearchActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_right_text:
                Intent intent1 = new Intent(this, AddSaleClueActivity.class);
                // Tells the add screen it was opened from the clue pool rather than the clue list.
                intent1.putExtra("IS_FROM_CLUE_POOL", true);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Reloads with the existing request object, so the chosen region set on it is sent again,
     * starting from the first page.
     */
    public void onEventMainThread(Event event) {
        // Only this flag triggers a reload; every other event is ignored.
        if (event != null && event.getEventFlag().equals("edit_add_sale_clue")) {

            if (reqParamsSaleClueGetPoolList == null) {
                reqParamsSaleClueGetPoolList = new ReqParamsSaleClueGetPoolList(this, YxbApplication.getAccountInfo().getId(), null, null);
            }
            // Page 0 is sent, and setListView treats "0" like "1", so the response replaces the
            // list instead of appending to it.
            currentPage = 0;
            reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage));
            mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
        }

    }


    /**
     * 初始化下拉刷新视图
     */
    private void initPullRefreshView() {
        //设置上下拉刷新
        ptrlvSaleClue.setMode(PullToRefreshBase.Mode.BOTH);
        //上下拉刷新监听
        ptrlvSaleClue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新，从第一页重新加载
                currentPage = 0;
                reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage));
                mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage only advances when a page actually arrives, so this compares the
                // last received page with the server's total.
                if (currentPage >= totalPage) {
                    // Swaps the footer labels for the "loaded all" text, removes its drawable and
                    // ends the refresh without sending a request.
                    ptrlvSaleClue.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = ptrlvSaleClue.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            ptrlvSaleClue.onRefreshComplete();
                        }
                    });

                } else {
                    // Restores the normal footer labels and drawable, which an earlier "loaded
                    // all" pass may have replaced.
                    initPullRefreshText();
                    // Asks for the page after the last received one, e.g. currentPage 1 sends "2";
                    // currentPage itself is updated later in setListData.
                    reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
                }
            }
        });

        // The no-double-click listener ignores rapid repeat taps, so one tap opens a single detail
        // screen.
        ptrlvSaleClue.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 只是显示详情 后面没有操作按钮了
                 */
                operationBean = (SaleClueBean) parent.getItemAtPosition(position);
                if (operationBean != null) {
                    Intent intent = new Intent(SaleCluePoolListActivity.this, SaleClueDetailActivity.class);
                    intent.putExtra("ID", operationBean.getId());
                    intent.putExtra("FOLLOW_UP_ID", operationBean.getUserId());
                    intent.putExtra("IS_FROM_CLUE_POOL", true);      //判断当前是从线索列表还是线索池中跳转过去的页面
                    // IS_PARTIAL_DISPLAY is added only when the clue's user id differs from the
                    // logged-in account's id.
                    if (!operationBean.getUserId().equals(YxbApplication.getAccountInfo().getId())) {      //当前不是分配人就隐藏更多操作
                        intent.putExtra("IS_PARTIAL_DISPLAY", true);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置下拉刷新文字
     */
    private void initPullRefreshText() {
        //设置下拉刷新的文字
        ILoadingLayout upLoading = ptrlvSaleClue.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        //设置上拉加载的文字
        ILoadingLayout downLoading = ptrlvSaleClue.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // Puts back the drawable that the "loaded all" branch set to null.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 初始化过滤菜单
     */
    public void initFilterWindow(List<ItemsBean> filterBeans) {
        // A null list resets the filter button the same way a dismissal does and builds no
        // controller.
        if (filterBeans == null) {
            rbFilter.setTextColor(getColorById(R.color.c_main));
            rgClientInfo.clearCheck();
            back70.setVisibility(View.GONE);
        } else {
            filterController = new FilterController(this, filterBeans) {
                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {

                    // Only the first checked option is used as the region, e.g. options "A" and
                    // "B" checked sends only "A"; no selection clears the region.
                    if (checkedBeans != null && checkedBeans.size() > 0) {
                        reqParamsSaleClueGetPoolList.setClueRegion(checkedBeans.get(0).getOptionId());
                    } else {
                        reqParamsSaleClueGetPoolList.setClueRegion(null);
                    }
                    // A filter change always restarts from the first page, because the previous
                    // pages belong to a different result set.
                    currentPage = 0;
                    reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage));
                    mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
                }

                @Override
                public void onWindowDismiss() {
                    rbFilter.setTextColor(getColorById(R.color.c_main));
                    rgClientInfo.clearCheck();
                    back70.setVisibility(View.GONE);
                }

            }.initAnchor(dividerRg);
        }
    }


    @Override
    public void setListData(List<SaleClueBean> saleClueBeans, String pageNo, String totalPage, String totalRecord) {
        // pageNo and totalPage must be numeric strings, since Integer.valueOf throws
        // NumberFormatException otherwise.
        if (saleClueBeans != null && saleClueBeans.size() > 0) {
            currentPage = Integer.valueOf(pageNo);
            this.totalPage = Integer.valueOf(totalPage);
            rlEmptyView.setVisibility(View.GONE);
            if (ptrlvSaleClue.getVisibility() != View.VISIBLE) {
                ptrlvSaleClue.setVisibility(View.VISIBLE);
            }
            setListView(saleClueBeans, pageNo);

        } else {
            // Any empty or null response, whatever page it was for, hides the list, shows the
            // empty view and resets currentPage to 0.
            rlEmptyView.setVisibility(View.VISIBLE);
            ptrlvSaleClue.setVisibility(View.GONE);
            currentPage = 0;
        }
    }

    @Override
    public void refreshList(String saleClueOperationType) {
        getListData();
    }

    private void getListData() {
        // Same reload as the event path: create the request if needed, reset to page 0, request
        // again.
        if (reqParamsSaleClueGetPoolList == null) {
            reqParamsSaleClueGetPoolList = new ReqParamsSaleClueGetPoolList(this, YxbApplication.getAccountInfo().getId(), null, null);
        }
        currentPage = 0;
        reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage));
        mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
    }

    /**
     * 设置列表数值
     *
     * @param listClueBean
     * @param pageNo
     */
    private void setListView(List<SaleClueBean> listClueBean, String pageNo) {
        // The adapter and its row-button handler are created once, on the first non-empty page,
        // and then reused for all later pages.
        if (saleCluePoolListAdapter == null) {
            saleCluePoolListAdapter = new SaleCluePoolListAdapter(this);
            saleCluePoolListAdapter.setOnItemClickListener(new SaleCluePoolListAdapter.OnItemClickListener() {
                @Override
                public void itemClickListener(int position, int viewId, SaleClueBean saleClueBean) {
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    if (saleClueBean != null && accountInfo != null) {
                        operationBean = saleClueBean;
                        // Delete only opens a dialog; the request is sent from
                        // iSimpleDialogSureListener after the user confirms with TAG_DELETE.
                        if (viewId == R.id.imv_delete) {
                            //删除操作
                            if (mAlertDialogHelper != null) {
                                mAlertDialogHelper = null;
                            }
                            mAlertDialogHelper = new AlertDialogHelper(SaleCluePoolListActivity.this, iSimpleDialogSureListener);
                            mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note), getString(R.string.pmt_delete_confirm),
                                    getString(R.string.delete), getString(R.string.cancel), TAG_DELETE);
                        } else if (viewId == R.id.tv_handle) {
                            //领取操作

                            if (reqParamsSaleClueGet == null) {
                                reqParamsSaleClueGet = new ReqParamsSaleClueGet(SaleCluePoolListActivity.this);
                            }

                            // Claim fills the clue's owner id, the clue id and the logged-in
                            // operator's id and real name, then sends the request at once with no
                            // confirmation.
                            reqParamsSaleClueGet.setUserId(saleClueBean.getUserId());
                            reqParamsSaleClueGet.setClueId(saleClueBean.getId());
                            reqParamsSaleClueGet.setOperatorId(accountInfo.getId());
                            reqParamsSaleClueGet.setOperatorName(accountInfo.getRealName());
                            reqParamsSaleClueGet.setType("1");
                            mPresenter.get(reqParamsSaleClueGet);
                        }
                    }
                }
            });
            ptrlvSaleClue.setAdapter(saleCluePoolListAdapter);
        }

        // Pages "0" and "1" replace the adapter's items; any other page, e.g. "2" from a pull-up,
        // is appended.
        if (pageNo.equals("0") || pageNo.equals("1")) {
            saleCluePoolListAdapter.setItems(listClueBean);
        } else {
            saleCluePoolListAdapter.addItems(listClueBean);
        }
    }

    /**
     * 删除
     */
    private void delete() {
        if (reqParamsSaleClueDelete == null) {
            reqParamsSaleClueDelete = new ReqParamsSaleClueDelete(SaleCluePoolListActivity.this);
        }
        // Built from operationBean, which was set when the delete button was pressed on that row.
        reqParamsSaleClueDelete.setUserId(operationBean.getUserId());
        reqParamsSaleClueDelete.setClueId(operationBean.getId());
        reqParamsSaleClueDelete.setOperatorId(YxbApplication.getAccountInfo().getId());
        reqParamsSaleClueDelete.setOperatorName(YxbApplication.getAccountInfo().getRealName());
        reqParamsSaleClueDelete.setType("1");
        mPresenter.delete(reqParamsSaleClueDelete);
    }

    @Override
    public void finishRefresh() {
        // Ends the pull-to-refresh spinner for either direction.
        ptrlvSaleClue.onRefreshComplete();
    }

    @Override
    public void setFilterData(List<RegionBean> regionBeans) {
        // Builds one filter group with id "0", titled clue scope; each region becomes an option
        // whose parentId "0" ties it to that group.
        List<ItemsBean> filterBeans = new ArrayList<>();
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setId("0");
        itemsBean.setTitle(getString(R.string.text_clue_scope));

        List<ItemsSubBean> isbs = new ArrayList<>();
        ItemsSubBean isb = new ItemsSubBean();

        // A null or empty region list still yields the group, just with no options.
        if (regionBeans != null && regionBeans.size() > 0) {
            for (RegionBean r : regionBeans) {
                isb = new ItemsSubBean();
                isb.setId(r.getId());
                isb.setTitle(r.getName());
                isb.setParentId("0");
                isbs.add(isb);
            }
        }

        itemsBean.setSub(isbs);
        filterBeans.add(itemsBean);
        initFilterWindow(filterBeans);
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Replaces the helper with one that has no delete listener, so this confirm dialog never
        // triggers delete().
        if (mAlertDialogHelper != null) {
            mAlertDialogHelper = null;
        }
        mAlertDialogHelper = new AlertDialogHelper(SaleCluePoolListActivity.this);
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected SaleClueListPresenter createdPresenter() {
        return new SaleClueListPresenter(this);
    }


    /**
     * Setting the listener in the constructor guarantees it is non-null when the first delete
     * dialog is built.
     */
    public SaleCluePoolListActivity() {
        iSimpleDialogSureListener = new ISimpleDialogSureListener() {
            @Override
            public void onSured(String tag) {
                if (TAG_DELETE.equals(tag)) {
                    //确认删除
                    delete();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static selection cache in SelectContactConfig when this screen is
        // destroyed.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck from a popup dismissal also lands here, but then neither button is checked,
        // so nothing happens.
        if (group == rgClientInfo) {
            if (rbSort.isChecked()) {
                rbFilter.setTextColor(getColorById(R.color.c_major_assist));
                rbSort.setTextColor(getColorById(R.color.c_emphasize_blue));
                onRBSortChecked();
            } else if (rbFilter.isChecked()) {
                rbSort.setTextColor(getColorById(R.color.c_major_assist));
                rbFilter.setTextColor(getColorById(R.color.c_emphasize_blue));
                onRBFilterChecked();
            }
        }
    }

    private void onRBFilterChecked() {
        // Shows the popup and dim backdrop only once region data has built the controller.
        if (filterController != null) {
            filterController.showWindow();
            back70.setVisibility(View.VISIBLE);
        }
    }

    private void onRBSortChecked() {
        // First use builds a window with a single create-time option, initially unchecked.
        if (sortWindowController == null) {
            SortBean sortBean = new SortBean();
            sortBean.setText(getString(R.string.text_clue_sort_create_time));
            sortBean.setId("0");
            sortBean.setIsChecked(false);
            List<SortBean> list = new ArrayList<>();
            list.add(sortBean);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v_sort_window_listview, null);
            sortWindowController = new ListPopupWindowController(SaleCluePoolListActivity.this, linearLayout, list) {
                @Override
                public void onWindowDismiss() {
                    rbSort.setTextColor(getColorById(R.color.c_main));
                    rgClientInfo.clearCheck();
                    back70.setVisibility(View.GONE);
                }

                @Override
                public void onItemClick(List<SortBean> items) {
                    // For each checked option, the button shows its text, a toast is shown, the
                    // request's sort field is set to an empty string and the list reloads from
                    // page 0.
                    for (SortBean c : items) {
                        if (c.isChecked()) {
                            rbSort.setText(c.getText());
                            //重新设置排序方式
                            UiUtil.showToast(SaleCluePoolListActivity.this, c.getText());
                            reqParamsSaleClueGetPoolList.setSort("");
                            currentPage = 0;
                            reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage));
                            mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
                        }
                    }
                }
            };

            // The window is anchored under the same divider as the filter popup and initialised
            // only once.
            sortWindowController.init(dividerRg);
        }
        sortWindowController.showWindow();
        // back70 is the dim backdrop shown while a popup is open; each onWindowDismiss hides it
        // again.
        back70.setVisibility(View.VISIBLE);

    }
}
