/*
 * Shows approval processes in three swipeable tabs, each a pull-to-refresh list that loads page by
 * page through ProcessListPresenter, with sort and filter popups and a long-press delete menu.
 * initData builds the three operation-type ids and one shared request object; initWidget then
 * builds one ApprovalProcessListHolder per id, holding that tab's views, adapter and paging
 * counters. Tab changes, pulls, sort, filter, resume and deletes all change the shared request and
 * call getlistData. The presenter answers through updateListView, finishRefresh and showEmptyView,
 * which find the right holder by comparing operation-type strings.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.evlerio.yxb.adapter.ApprovalProcessListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.ApprovalProcessListBean;
import com.evlerio.yxb.bean.ApprovalProcessListHolder;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.iView.IViewProcessList;
import com.evlerio.yxb.params.ReqParamsApprovalList;
import com.evlerio.yxb.params.ReqParamsDeleteProcess;
import com.evlerio.yxb.presenter.ProcessListPresenter;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.DrawableCenterButton;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;
import com.evlerio.yxb.view.popupwindow.ListPopupWindowController;
import com.evlerio.yxb.view.variousbar.SharePagerBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ProcessListActivity extends MVPBaseActivity<IViewProcessList, ProcessListPresenter> implements IViewProcessList {

    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.tv_save)
    private TextView tvSave;
    @BindView(click = true, id = R.id.rl_add)
    private RelativeLayout rlAdd;
    @BindView(id = R.id.spb_pager_title)
    private SharePagerBar spbPagerTitle;
    @BindView(id = R.id.vp_pager)
    private ViewPager vpPager;
    @BindView(id = R.id.rg_client_info)
    private RadioGroup rgGroup;
    @BindView(id = R.id.v_divider_rg)
    private View dividerRg;
    @BindView(id = R.id.rb_sort)
    private DrawableCenterButton rbSort;
    @BindView(id = R.id.rb_filter)
    private DrawableCenterButton rbFilter;
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;
    @BindView(id = R.id.view_back_70)
    private View viewBack70;
    /**
     * Both popup controllers start null and are built on the first check of their radio button,
     * then reused for every later opening.
     */
    private ListPopupWindowController sortWindowController;
    private FilterController filterController;
    //请求参数类
    private ReqParamsApprovalList reqParamsApprovalList;
    //删除
    private ReqParamsDeleteProcess reqParamsDeleteProcess;
    private ButtomOperationWindowController buttomOperationWindowController;

    /**
     * Index i here matches pager position i and holderList index i, which is how
     * exchangeShareListView maps a page to its operation-type id.
     */
    private List<DataUtil.Holder> operationTypeList;
    /**
     * Each holder keeps its tab's own pageNo and totalPage strings, and the shared request does
     * not, so paging in one tab does not disturb another.
     */
    private List<ApprovalProcessListHolder> holderList;//任务具体数据缓存

    @Override
    protected ProcessListPresenter createdPresenter() {
        return new ProcessListPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_ask_leave_list);
    }

    @Override
    public void initData() {
        super.initData();

        //全部 待审批 已审批
        operationTypeList = new ArrayList<>();
        // ids and texts pair by index, so title_process_list needs at least three entries or
        // texts[i] throws ArrayIndexOutOfBoundsException.
        String[] ids = {"0", "1", "2"};
        String[] texts = getResources().getStringArray(R.array.title_process_list);
        for (int i = 0; i < ids.length; i++) {
            DataUtil.Holder holder = new DataUtil.Holder();
            holder.id = ids[i];
            holder.name = texts[i];
            operationTypeList.add(holder);
        }

        reqParamsApprovalList = new ReqParamsApprovalList(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsApprovalList.setUserId(accountInfo.getId());
        reqParamsApprovalList.setOrgId(accountInfo.getOrgId());
        reqParamsApprovalList.setEnterpriseId(accountInfo.getEnterpriseId());
        // The first request targets the tab with id "0", which matches pager position 0 set in
        // initPager.
        reqParamsApprovalList.setOperationType("0");
        reqParamsApprovalList.setPageNo("1");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initWidget() {
        super.initWidget();

        //标题
        textViewBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getText(R.string.leave_approval_list_title_middle));
        tvSave.setText(getText(R.string.leave_approval_title_right));

        //初始化listview
        holderList = new ArrayList<>();
        // Each tab gets its own inflated layout, list view, empty view and adapter, stored in the
        // holder and attached to the pager later.
        for (int i = 0; i < operationTypeList.size(); i++) {

            ApprovalProcessListHolder holder = new ApprovalProcessListHolder();
            holder.setOperationType(operationTypeList.get(i).id);
            // Counters start at "0". Until a first page arrives, a pull-up sees pageNo 0 >=
            // totalPage 0 and shows the loaded-all labels without sending a request.
            holder.setPageNo("0");
            holder.setTotalPage("0");
            holder.setTotalRecord("0");
            holderList.add(holder);

            FrameLayout flListViewRoot = (FrameLayout) getLayoutInflater().inflate(R.layout.v_list_vew_in_viewpager, null);
            PullToRefreshListView listView = (PullToRefreshListView) flListViewRoot.findViewById(R.id.lv_client_share_info);
            RelativeLayout rlEmpty = (RelativeLayout) flListViewRoot.findViewById(R.id.rl_empty_view);
            ApprovalProcessListAdapter listAdapter = new ApprovalProcessListAdapter(this, this);

            initPullRefreshText(listView);
            initPullRefreshView(listView);
            listView.setAdapter(listAdapter);

            holder.setRlEmpty(rlEmpty);
            holder.setListAdapter(listAdapter);
            holder.setFlRoot(flListViewRoot);
            holder.setListView(listView);
        }

        //三个title标题
        String[] counts = {"0", "0", "0"};
        String[] texts = getResources().getStringArray(R.array.title_process_list);
        spbPagerTitle.initPagerTitle(counts, texts);
        spbPagerTitle.setCountVisibility(false);
        // A title tap loads the new tab and moves the pager. If which differs from the current
        // page, setCurrentItem also fires onPageSelected, which calls exchangeShareListView again.
        spbPagerTitle.setOnPagerChangeListener(new SharePagerBar.OnPagerChangeListener() {
            @Override
            public void onTitleClick(int which) {
                exchangeShareListView(which);
                vpPager.setCurrentItem(which);
            }
        });

        initPager();
        initRadioGroup();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                startActivity(new Intent(this, AddProcessActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after AddProcessActivity or a detail
        // screen closes, and reloads the visible tab from its first page.
        reqParamsApprovalList.setPageNo("1");
        mPresenter.getlistData(reqParamsApprovalList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads page 1 of whichever tab the shared request last pointed at, so the deleted row drops
     * out of that list.
     */
    @Override
    public void deleteSuccess() {
        reqParamsApprovalList.setPageNo("1");
        mPresenter.getlistData(reqParamsApprovalList);
    }

    @Override
    public void deleteFail(String msg) {
        UiUtil.showToast(this,msg);
    }

    @Override
    public void updateListView(ApprovalProcessListHolder approvalProcessListHolder) {
        //给数据哪个类型的数据
        if (approvalProcessListHolder.getList() == null || approvalProcessListHolder.getList().isEmpty()) {
            for (ApprovalProcessListHolder holder : holderList) {
                if (holder.getOperationType().equals(approvalProcessListHolder.getOperationType())) {
                    holder.getRlEmpty().setVisibility(View.VISIBLE);
                    String pageNo = approvalProcessListHolder.getPageNo();
                    // An empty first page clears the tab and resets its counters to "0". An empty
                    // later page keeps the rows already shown and only reveals the empty view.
                    if (pageNo == null || Integer.parseInt(pageNo) <= 1) {
                        List<ApprovalProcessListBean> emptyList = new ArrayList<>();
                        holder.setList(emptyList);
                        holder.getListAdapter().setItems(emptyList);
                        holder.setPageNo("0");
                        holder.setTotalPage("0");
                        holder.setTotalRecord("0");
                    }
                    break;
                }
            }
            return;
        }

        // Each row is stamped with the tab it came from, so the adapter and later screens can tell
        // the tabs apart.
        for (ApprovalProcessListBean bean : approvalProcessListHolder.getList()) {
            bean.setOperationType(approvalProcessListHolder.getOperationType());
        }

        for (ApprovalProcessListHolder holder : holderList) {
            if (holder.getOperationType().equals(approvalProcessListHolder.getOperationType())) {
                holder.getRlEmpty().setVisibility(View.GONE);

                // Pages after the first are appended and move pageNo forward. totalPage and
                // totalRecord keep the values taken from page 1, for example page "3" of totalPage
                // "5" leaves totalPage at "5".
                if (Integer.parseInt(approvalProcessListHolder.getPageNo()) > 1) {
                    holder.getListAdapter().addItems(approvalProcessListHolder.getList());
                    holder.setPageNo(approvalProcessListHolder.getPageNo());
                } else {
                    holder.setList(approvalProcessListHolder.getList());
                    holder.getListAdapter().setItems(approvalProcessListHolder.getList());
                    holder.setPageNo(approvalProcessListHolder.getPageNo());
                    holder.setTotalPage(approvalProcessListHolder.getTotalPage());
                    holder.setTotalRecord(approvalProcessListHolder.getTotalRecord());
                }
            }
        }
    }

    @Override
    public void startApproval(ApprovalProcessListBean bean) {
        Intent intent = new Intent(this, ApprovalProcessActivity.class);
        intent.putExtra("processApply", bean);
        startActivity(intent);
    }

    /**
     * Uses the request's current operation type, so only the tab last asked for shows its empty
     * view.
     */
    @Override
    public void showEmptyView() {
        for (ApprovalProcessListHolder holder : holderList) {
            if (holder.getOperationType().equals(reqParamsApprovalList.getOperationType())) {
                holder.getRlEmpty().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        UiUtil.showToast(this, errorMsg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        if (flag) showRoundProcessDialog(true);
        else dismissProcessDialog();
    }

    /**
     * onRefreshComplete is posted to the list's message queue, so it runs after the current
     * callback returns rather than inside the pull-to-refresh state change that started the load.
     */
    @Override
    public void finishRefresh() {
        for (final ApprovalProcessListHolder holder : holderList) {
            if (holder.getOperationType().equals(reqParamsApprovalList.getOperationType())) {
                holder.getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        holder.getListView().onRefreshComplete();
                    }
                });
            }
        }
    }

    /**
     * 初始化下拉刷新控件文字
     */
    private void initPullRefreshText(PullToRefreshListView listview) {
        // The (true, false) proxy sets the pull-down header labels and the (false, true) proxy
        // sets the pull-up footer labels.
        ILoadingLayout upLoading = listview.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        ILoadingLayout downLoading = listview.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // Setting the footer drawable again here restores it after the loaded-all branch of
        // onPullUpToRefresh cleared it to null.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initPullRefreshView(PullToRefreshListView listview) {
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pulled list is the visible one, whose operation type is already in the
                // shared request, so only the page needs resetting.
                reqParamsApprovalList.setPageNo("1");
                mPresenter.getlistData(reqParamsApprovalList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //拿到当前页面控件的数字
                for (final ApprovalProcessListHolder holder : holderList) {
                    if (holder.getOperationType().equals(reqParamsApprovalList.getOperationType())) {

                        // Stops at the last page. For example pageNo "2" with totalPage "2" shows
                        // the loaded-all labels on the footer and ends the refresh without calling
                        // the presenter.
                        if (Integer.parseInt(holder.getPageNo()) >= Integer.parseInt(holder.getTotalPage())) {
                            holder.getListView().post(new Runnable() {
                                @Override
                                public void run() {
                                    ILoadingLayout loading = holder.getListView().getLoadingLayoutProxy(false, true);
                                    loading.setReleaseLabel(getString(R.string.is_loaded_all));
                                    loading.setPullLabel(getString(R.string.is_loaded_all));
                                    loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                                    loading.setLoadingDrawable(null);
                                    holder.getListView().onRefreshComplete();
                                }
                            });

                        } else {
                            // Restores the normal footer labels in case an earlier pull set them
                            // to loaded-all, then asks for the next page, for example pageNo "1"
                            // becomes a request for "2".
                            initPullRefreshText(holder.getListView());
                            reqParamsApprovalList.setPageNo(String.valueOf(Integer.parseInt(holder.getPageNo()) + 1));
                            mPresenter.getlistData(reqParamsApprovalList);
                        }

                    }
                }
            }
        });

        listview.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is fetched from the current tab's adapter using the id argument as its
                // index, and passed to the detail screen under the "processApply" extra.
                for (ApprovalProcessListHolder holder : holderList) {
                    if (holder.getOperationType().equals(reqParamsApprovalList.getOperationType())) {
                        ApprovalProcessListBean bean = (ApprovalProcessListBean) holder.getListAdapter().getItem((int) id);
                        Intent intent = new Intent(ProcessListActivity.this, AskLeaveDetailActivity.class);
                        intent.putExtra("processApply", bean);
                        startActivity(intent);
                    }
                }
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                for (ApprovalProcessListHolder holder : holderList) {
                    if (holder.getOperationType().equals(reqParamsApprovalList.getOperationType())) {
                        // Returning true consumes the press with no menu: always in tab "1", and
                        // in tab "0" when the row's status is "1".
                        if (holder.getOperationType().equals("1")) {//我的待批
                            return true;
                        } else if (!holder.getOperationType().equals("2") && holder.getList().get((int) id).getStatus().equals("1")) {//已通过审批
                            return true;
                        } else {
                            if (reqParamsDeleteProcess == null) {
                                reqParamsDeleteProcess = new ReqParamsDeleteProcess(ProcessListActivity.this);
                            }
                            // The id is written before the menu is built or shown, so the delete
                            // callback, created once, reads this press's row when the user
                            // confirms.
                            reqParamsDeleteProcess.setId(holder.getList().get((int) id).getId());
                            if (buttomOperationWindowController == null) {
                                buttomOperationWindowController = new ButtomOperationWindowController(ProcessListActivity.this, new String[]{getString(R.string.delete)}, new ButtomOperationWindowController.OnDismiss() {
                                    @Override
                                    public void onOperation(int which) {
                                        mPresenter.deleteProcess(reqParamsDeleteProcess);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                            // Deleting from tab "2" sends type "1" and deleting from the other
                            // tabs sends type "0".
                            if (holder.getOperationType().equals("2")) {
                                reqParamsDeleteProcess.setType("1");
                            } else {
                                reqParamsDeleteProcess.setType("0");
                            }
                            buttomOperationWindowController.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
                // Returning true consumes the long press in every branch, so no item click follows
                // it.
                return true;
            }
        });
    }

    /**
     * pager适配器 以及页面切换监听
     */
    private void initPager() {
        // The page views already exist in holderList, so the adapter only attaches and detaches
        // each holder's root, and that same root serves as the page key.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return holderList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(holderList.get(position).getFlRoot());
                return holderList.get(position).getFlRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(holderList.get(position).getFlRoot());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the attached view itself as the page
                // object.
                return view == object;
            }
        };

        vpPager.setAdapter(pagerAdapter);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe refreshes the title bar highlight and then loads page 1 of the newly
                // selected tab.
                spbPagerTitle.exchangeTitleVisibility(position);
                exchangeShareListView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vpPager.setCurrentItem(0);
    }

    /**
     * viewpager切换时发生的事件
     *
     * @param which
     */
    private void exchangeShareListView(int which) {
        // The operation type changes and the page number restarts at 1; sort and status carry
        // over from the last request to the newly shown tab.
        reqParamsApprovalList.setOperationType(operationTypeList.get(which).id);
        reqParamsApprovalList.setPageNo("1");
        //查询
        mPresenter.getlistData(reqParamsApprovalList);
    }

    private void initRadioGroup() {
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button turns blue and opens its popup when checked. The popups clear the
                // check on dismiss, and that clearing event has neither button checked, so it does
                // nothing.
                if (group == rgGroup) {
                    if (rbSort.isChecked()) {
                        rbSort.setTextColor(getColorById(R.color.c_emphasize_blue));
                        onRBSortChecked();
                    } else if (rbFilter.isChecked()) {
                        rbFilter.setTextColor(getColorById(R.color.c_emphasize_blue));
                        onRBFilterChecked();
                    }
                }
            }
        });
    }

    /**
     * Builds the sort list from ask_leave_sort_id and ask_leave_sort_name, paired by index, so the
     * names array must be at least as long as the ids.
     */
    private void onRBSortChecked() {
        if (sortWindowController == null) {
            List<SortBean> list = new ArrayList<>();
            String[] ids = getResources().getStringArray(R.array.ask_leave_sort_id);
            String[] texts = getResources().getStringArray(R.array.ask_leave_sort_name);

            for (int i = 0; i < ids.length; i++) {
                SortBean sortBean = new SortBean();
                sortBean.setId(ids[i]);
                sortBean.setText(texts[i]);
                list.add(sortBean);
            }
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v_sort_window_listview, null);
            sortWindowController = new ListPopupWindowController(this, linearLayout, list) {
                @Override
                public void onWindowDismiss() {
                    rbSort.setTextColor(getColorById(R.color.c_main));
                    // Clearing the check lets the same sort button fire onCheckedChanged again the
                    // next time it is tapped, and hiding viewBack70 removes the dim layer shown
                    // with the popup.
                    rgGroup.clearCheck();
                    viewBack70.setVisibility(View.GONE);
                }

                @Override
                public void onItemClick(List<SortBean> items) {
                    // Every checked item sets the sort, relabels the button with that item's text
                    // and starts a page 1 load.
                    for (SortBean item : items) {
                        if (item.isChecked()) {
                            rbSort.setText(item.getText());
                            reqParamsApprovalList.setSort(item.getId());
                            reqParamsApprovalList.setPageNo("1");
                            //查询列表
                            mPresenter.getlistData(reqParamsApprovalList);
                        }
                    }
                }
            };
            // The popup is anchored below dividerRg, under the radio group.
            sortWindowController.init(dividerRg);
        }
        sortWindowController.showWindow();
        // viewBack70 stays visible while a popup is open and is hidden by each controller's
        // onWindowDismiss.
        viewBack70.setVisibility(View.VISIBLE);
    }

    private void onRBFilterChecked() {
        if (filterController == null) {

            //状态
            ItemsBean statusBean = new ItemsBean();
            statusBean.setId("0");
            statusBean.setTitle(getResources().getString(R.string.leave_approval_status));
            List<ItemsSubBean> subBeanList = new ArrayList<>();
            statusBean.setSub(subBeanList);

            String[] statusIds = getResources().getStringArray(R.array.ask_leave_status_id);
            String[] statusNames = getResources().getStringArray(R.array.ask_leave_status_name);

            for (int i = 0; i < statusIds.length; i++) {
                ItemsSubBean statusSubBean = new ItemsSubBean();
                statusSubBean.setId(statusIds[i]);
                statusSubBean.setTitle(statusNames[i]);
                // Each option records its group id ("0" for status), which FilterController
                // reports back as CheckedBean typeId.
                statusSubBean.setParentId(statusBean.getId());
                statusBean.getSub().add(statusSubBean);
            }

            //请假类型
            ItemsBean typeItemsBean = new ItemsBean();
            typeItemsBean.setId("1");
            typeItemsBean.setTitle(getResources().getString(R.string.leave_approval_type));
            List<ItemsSubBean> typeSubBeanList = new ArrayList<>();
            typeItemsBean.setSub(typeSubBeanList);

            String[] typeIds = getResources().getStringArray(R.array.ask_leave_id);
            String[] typeNames = getResources().getStringArray(R.array.ask_leave_name);

            for (int i = 0; i < typeIds.length; i++) {
                ItemsSubBean typeSubBean = new ItemsSubBean();
                typeSubBean.setId(typeIds[i]);
                typeSubBean.setTitle(typeNames[i]);
                typeSubBean.setParentId(typeItemsBean.getId());
                typeItemsBean.getSub().add(typeSubBean);
            }

            // Only the status group is handed to FilterController.
            List<ItemsBean> filterBeans = new ArrayList<>();
            filterBeans.add(statusBean);

            filterController = new FilterController(this, filterBeans) {
                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {
                    // A null list changes nothing and sends no request. An empty list clears the
                    // status filter. Otherwise a typeId of "0" copies the chosen option id into
                    // the status, and a later "0" entry overwrites an earlier one.
                    if (checkedBeans != null) {
                        if (checkedBeans.isEmpty()) {
                            reqParamsApprovalList.setStatus(null);
                        } else {
                            for (CheckedBean checkedBean : checkedBeans) {
                                switch (checkedBean.getTypeId()) {
                                    case "0"://状态
                                        reqParamsApprovalList.setStatus(checkedBean.getOptionId());
                                        break;
                                    case "1"://请假类型
                                        break;
                                }
                            }
                        }
                        //查询列表
                        reqParamsApprovalList.setPageNo("1");
                        mPresenter.getlistData(reqParamsApprovalList);
                    }
                }

                @Override
                public void onWindowDismiss() {
                    rbFilter.setTextColor(getColorById(R.color.c_main));
                    rgGroup.clearCheck();
                    viewBack70.setVisibility(View.GONE);
                }
            }.initAnchor(dividerRg);
        }
        filterController.showWindow();
        // Same dim-layer handling as the sort popup, undone in onWindowDismiss above.
        viewBack70.setVisibility(View.VISIBLE);
    }
}
