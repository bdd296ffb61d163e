/*
 * Shows the assigned-task list in a pull-to-refresh list with paging, and manages it through tabs
 * for each operation type (each tab shows a count), a sort popup, a status filter popup and a
 * long-press delete. All of these change one shared request object, reqParams, and then call the
 * presenter's getTaskList and/or getStatistical. The presenter answers through
 * updateAssignTaskList, updateStatisticalCount and deleteItemSuccess. initWidget reads texts and
 * counts, which initData fills, so initData must run before it. Results from the add and detail
 * screens come back through onActivityResult and trigger targeted reloads.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.AssignTaskAdapter;
import com.evlerio.yxb.bean.AssignTaskBean;
import com.evlerio.yxb.carrier.CarrierAssignTaskCount;
import com.evlerio.yxb.carrier.CarrierGetAssignTaskList;
import com.evlerio.yxb.iView.IViewAssignTask;
import com.evlerio.yxb.params.ReqParamsGetMarketList;
import com.evlerio.yxb.presenter.AssignTaskPresenter;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;
import com.evlerio.yxb.view.variousbar.SharePagerBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class AssignTaskActivity extends MVPBaseActivity<IViewAssignTask, AssignTaskPresenter> implements IViewAssignTask {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvAdd;
    @BindView(id = R.id.spb_pager_title)
    private SharePagerBar sharePagerBar;
    @BindView(id = R.id.lv_market_aty)
    private PullToRefreshListView lvAssignTask;
    @BindView(click = true, id = R.id.rb_sort)
    private RadioButton rbSort;
    @BindView(click = true, id = R.id.rb_filter)
    private RadioButton rbFilter;
    @BindView(id = R.id.rg_assign_task_sort)
    private RadioGroup rgAssignTaskSort;
    @BindView(id = R.id.view_market_aty)
    private View windowBack70;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    private AssignTaskAdapter taskAdapter;
    private FilterController filterController;
    private PopupWindow popupWindowSort;
    private ArrayAdapter<String> adapter;
    private String[] sortDatas;
    private String[] filterDatas;
    private int whichClick;
    private String[] texts;
    private String[] counts;
    /**
     * Created once in initData and then changed in place for each tab, sort, filter and page
     * change, so every request carries all choices made so far.
     */
    private ReqParamsGetMarketList reqParams;
    /**
     * Paging values come as strings from the last non-empty list response and stay null until one
     * arrives. Pull-up paging reads them to decide whether another page exists.
     */
    private String currentPage;
    private String totalPage;
    private AssignTaskBean assignTaskBean;
    /**
     * Holds the item that a delete was asked for. A later long press can replace assignTaskBean
     * before the server answers, so deleteItemSuccess removes this item instead.
     */
    private AssignTaskBean deletingTaskBean;
    /**
     * Holds the selected tab index as a string, starting at the first tab. It is sent with each
     * list request and passed to the detail screen.
     */
    private String operationType = "0";
    /**
     * Both values are taken from the most recently long-pressed non-null item and decide whether
     * the delete option is offered.
     */
    private String status;
    private String isEffective;
    private Context mContext;

    /**
     * These request codes let onActivityResult tell a return from the add screen apart from a
     * return from the detail screen.
     */
    private static final int REQUEST_CODE_ADD_TASK = 1;
    private static final int REQUEST_CODE_JUMP_TO_DETAILS = 2;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_assign_task);
    }

    @Override
    protected AssignTaskPresenter createdPresenter() {
        return new AssignTaskPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        sortDatas = getResources().getStringArray(R.array.sort_assign_task);
        filterDatas = getResources().getStringArray(R.array.filter_assign_task);
        texts = getResources().getStringArray(R.array.task_operation_type);
        // Has one count slot per tab title so the bar gets matching arrays. initWidget fills each
        // slot with "0" until the first statistics response arrives.
        counts = new String[texts.length];
        /*默认请求提交的任务*/
        reqParams = new ReqParamsGetMarketList(mContext);
        mPresenter.getStatistical(reqParams);
        reqParams.setOperationType(operationType);
        mPresenter.getTaskList(reqParams);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_task_assigned));
        tvAdd.setVisibility(View.VISIBLE);
        //设置页面的shareBar数据
        for (int i = 0; i < texts.length; i++) {
            counts[i] = "0";
        }
        // Counts and titles are paired by index, so the first tab shows counts[0] next to
        // texts[0].
        sharePagerBar.initPagerTitle(counts, texts);
        sharePagerBar.setOnPagerChangeListener(new SharePagerBar.OnPagerChangeListener() {
            @Override
            public void onTitleClick(int which) {
                exchangeShareListView(which);
                whichClick = which;
            }

        });
        //初始化刷新方式的文字描述
        initPullRefreshText();
        //初始化刷新样式模式
        initPullRefreshView();
    }

    /**
     * Converts the tab index into the operation type. For example, tapping the second tab (which =
     * 1) sends "1". The page is reset to 1 so the response replaces the list rather than being
     * appended. The sort and status choices stay in reqParams.
     */
    private void exchangeShareListView(int which) {
        Log.e("which", String.valueOf(which));
        operationType = String.valueOf(which);
        reqParams.setOperationType(operationType);
        reqParams.setPageNo("1");
        mPresenter.getTaskList(reqParams);
        mPresenter.getStatistical(reqParams);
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
            case R.id.imv_back:
                this.finish();
                break;
            case R.id.tv_click_action:
                /*添加任务的操作*/
                Intent intent = new Intent(mContext, AddAssignTaskActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_TASK);
                break;

        }
    }

    /**
     * Builds the sort popup lazily on the first tap and only re-shows it on later taps. The
     * dimming view windowBack70 is shown here and hidden again in the dismiss listener.
     */
    private void onRBSortChecked() {
        windowBack70.setVisibility(View.VISIBLE);
        if (null == popupWindowSort) {
            LinearLayout viewSort = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.v_sort_window_listview, null);
            final ListView listViewSort = (ListView) viewSort.findViewById(R.id.listView_sort);
            adapter = new ArrayAdapter<>(mContext, R.layout.v_list_items_sort, R.id.textView_sort, sortDatas);
            listViewSort.setAdapter(adapter);
            popupWindowSort = new PopupWindow(viewSort, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindowSort.setFocusable(true);
            popupWindowSort.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The first display happens inside the creation branch, because the else branch only
            // covers the popups that already exist.
            popupWindowSort.showAsDropDown(rgAssignTaskSort);
            listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindowSort.dismiss();
                    rbSort.setText(adapter.getItem(position).toString());
                    // Position 0 sorts by creation time and position 1 by update time. Any other
                    // position only closes the popup and relabels the button, without sending a
                    // request.
                    switch (position) {
                        case 0:
                            Log.e("desc", position + "");
                            reqParams.setSort("createTime");//创建时间
                            break;
                        case 1:
                            Log.e("desc", position + "");
                            reqParams.setSort("updateTime");//修改时间
                            break;
                        default:
                            return;
                    }
                    // The page is reset to 1 because the new order has to be loaded from the first
                    // page and must replace the rows already shown.
                    reqParams.setPageNo("1");
                    mPresenter.getTaskList(reqParams);
                    mPresenter.getStatistical(reqParams);
                }
            });
            popupWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the group check lets the sort button be tapped and checked again
                    // the next time.
                    rgAssignTaskSort.clearCheck();
                    windowBack70.setVisibility(View.GONE);
                    rbSort.setChecked(false);
                }
            });
        } else {
            popupWindowSort.showAsDropDown(rgAssignTaskSort);
        }
    }

    /**
     * The given item list is used only when the controller is first built. Later calls re-show the
     * existing controller, which keeps its own items and the selections made so far.
     */
    private void onRBFilterChecked(List<ItemsBean> filterBeans) {
        windowBack70.setVisibility(View.VISIBLE);
        rbFilter.setChecked(true);
        if (null == filterController) {
            filterController = new FilterController(this, filterBeans) {
                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {
                    // When nothing is checked, the status is set to null, which removes the status
                    // condition from later requests.
                    if (checkedBeans.isEmpty()) {
                        reqParams.setStatus(null);
                    } else {
                        for (CheckedBean c : checkedBeans) {
                            // Only type "0" is read, which is the status group built in
                            // initFilterData. Its option id is the index into filterDatas, so the
                            // third status entry sends "2". If several type-"0" options are
                            // checked, the last one in the list wins.
                            switch (c.getTypeId()) {
                                case "0":
                                    reqParams.setStatus(c.getOptionId());
                                    Log.e("status", c.getOptionId());
                                    break;
                            }
                        }
                    }
                    reqParams.setPageNo("1");
                    mPresenter.getTaskList(reqParams);
                    mPresenter.getStatistical(reqParams);
                }

                @Override
                public void onWindowDismiss() {
                    rgAssignTaskSort.clearCheck();
                    rbFilter.setChecked(false);
                    windowBack70.setVisibility(View.GONE);
                }
            }.initAnchor(rgAssignTaskSort);
            filterController.showWindow();
        } else {
            filterController.showWindow();
        }
    }

    /**
     * Builds one filter group with id "0", titled with the task-status string. Its sub-items get
     * the ids "0" to "n-1", one per filterDatas entry, and each points back to the group through
     * parentId "0".
     */
    private List<ItemsBean> initFilterData() {
        List<ItemsSubBean> subList1 = new ArrayList<>();
        for (int i = 0; i < filterDatas.length; i++) {
            ItemsSubBean itemsSubBean1 = new ItemsSubBean();
            itemsSubBean1.setId(String.valueOf(i));
            itemsSubBean1.setTitle(filterDatas[i]);
            itemsSubBean1.setParentId("0");
            subList1.add(itemsSubBean1);
        }
        List<ItemsBean> itemsBeans = new ArrayList<>();
        ItemsBean itemsBean1 = new ItemsBean();
        itemsBean1.setId("0");
        itemsBean1.setTitle(getString(R.string.text_task_status));
        itemsBean1.setSub(subList1);
        itemsBeans.add(itemsBean1);

        return itemsBeans;
    }

    /**
     * The proxy for (true, false) sets the top pull-down labels, and the proxy for (false, true)
     * sets the bottom pull-up labels. This method runs again before each next-page load, to
     * restore the bottom labels and drawable that the loaded-all branch overwrote.
     */
    private void initPullRefreshText() {
        ILoadingLayout upLoading = lvAssignTask.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));
        ILoadingLayout downLoading = lvAssignTask.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH turns on pull-down refresh and pull-up paging at the same time.
        lvAssignTask.setMode(PullToRefreshBase.Mode.BOTH);
        lvAssignTask.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads the first page. onRefreshComplete is posted to run
                // after this callback returns, so the indicator closes right after the request is
                // sent, not when the data arrives.
                reqParams.setPageNo("1");
                mPresenter.getTaskList(reqParams);
                lvAssignTask.post(new Runnable() {
                    @Override
                    public void run() {
                        lvAssignTask.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops paging when no list response has set the paging values yet, or when the
                // last page is reached. For example, currentPage "3" with totalPage "3" shows the
                // loaded-all labels, while "2" of "3" asks for page "3".
                if (currentPage == null || totalPage == null
                        || Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {
                    lvAssignTask.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvAssignTask.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvAssignTask.onRefreshComplete();
                        }
                    });
                } else {
                    initPullRefreshText();
                    // Asks for the page after the last one received. The response is appended
                    // because its page number is not "1".
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
                    mPresenter.getTaskList(reqParams);
                    lvAssignTask.post(new Runnable() {
                        @Override
                        public void run() {
                            lvAssignTask.onRefreshComplete();
                        }
                    });
                }
            }
        });

        //设置长按操作选项
        lvAssignTask.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // The bottom menu is created on the first deletable long press and reused after that,
            // since its single delete option never changes.
            private ButtomOperationWindowController buttomOperationWindowController;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                assignTaskBean = (AssignTaskBean) parent.getItemAtPosition(position);
                if (assignTaskBean != null) {
                    status = assignTaskBean.getStatus();
                    isEffective = assignTaskBean.getIsEffective();
                }
                // Only items whose status or isEffective equals the text_1 string offer the delete
                // menu. Other items still return true, so the long press is consumed without
                // showing anything.
                if (TextUtils.equals(getString(R.string.text_1), status)
                        || TextUtils.equals(getString(R.string.text_1), isEffective)) {
                    if (buttomOperationWindowController == null) {
                        buttomOperationWindowController = new ButtomOperationWindowController(AssignTaskActivity.this, new String[]{getString(R.string.delete)},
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
                    // The menu is centred over the list and shifted down by the bottom edge of the
                    // title.
                    buttomOperationWindowController.showAtLocation(
                            lvAssignTask,
                            Gravity.CENTER, 0, tvTitle.getBottom());
                }
                return true;
            }
        });
    }

    /**
     * The which argument is ignored because the menu has only the delete option. The chosen item
     * is copied into deletingTaskBean before the request is sent.
     */
    private void onMyOperation(int which) {
        deletingTaskBean = assignTaskBean;
        mPresenter.deleteTaskAssignItem(assignTaskBean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen asks for a reload by returning "refreshList" under "data_return". The
        // reload then fetches both the counts and the first page.
        if (requestCode == REQUEST_CODE_ADD_TASK && resultCode == Activity.RESULT_OK) {
            String stringExtra = data.getStringExtra("data_return");
            if (stringExtra.equals("refreshList")) {
                reqParams.setPageNo("1");
                mPresenter.getStatistical(reqParams);
                mPresenter.getTaskList(reqParams);
            }
        }
        if (requestCode == REQUEST_CODE_JUMP_TO_DETAILS && resultCode == Activity.RESULT_OK) {
            // The detail screen returns its action under "refreshReplyList". "complete" reloads
            // only the list, and "undo" reloads the list and the counts. Any other value resets
            // the page but sends no request.
            String action = data.getStringExtra("refreshReplyList");
            reqParams.setPageNo("1");
            if (action.equals("complete")) {
                //回复列表刷新,回复完成不用显示统计
                mPresenter.getTaskList(reqParams);
            } else if (action.equals("undo")) {
                //撤回回复刷新列表以及刷新状态
                mPresenter.getTaskList(reqParams);
                mPresenter.getStatistical(reqParams);
            }
        }
    }

    @Override
    public void updateStatisticalCount(CarrierAssignTaskCount taskCount) {
        // The counts are ordered with the submit count first and the receive count second, and are
        // handed to the bar by position.
        String[] counts = {taskCount.getSubmitCount(), taskCount.getReceiveCount()};
        sharePagerBar.setCounts(counts);
    }

    @Override
    public void updateAssignTaskList(CarrierGetAssignTaskList assignTaskList) {
        List<AssignTaskBean> taskList = assignTaskList.getList();
        // An empty response shows the empty view and hides the list. currentPage and totalPage
        // then keep the values from the last non-empty response.
        if (taskList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            lvAssignTask.setVisibility(View.VISIBLE);
            currentPage = assignTaskList.getPageNo();
            totalPage = assignTaskList.getTotalPage();
            // The adapter is built once from the first non-empty response. After that, page "1"
            // replaces its rows and any other page appends to them.
            if (null == taskAdapter) {
                taskAdapter = new AssignTaskAdapter(mContext, taskList);
                lvAssignTask.setAdapter(taskAdapter);
            }
            if (currentPage.equals("1")) {
                taskAdapter.setItems(taskList);
            } else {
                taskAdapter.addItems(taskList);
            }
            // The click listener is set again on every non-empty response. It reads operationType
            // when the click happens, so the detail screen always gets the tab that is current at
            // that moment.
            lvAssignTask.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                @Override
                public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    /*跳转到详情页*/
                    Intent intent = new Intent(mContext, AssignTaskDetailsActivity.class);
                    // The item is taken through the parent's adapter, so the clicked position is
                    // resolved against the adapter of the list that reported the click.
                    AssignTaskBean data = (AssignTaskBean) parent.getAdapter().getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("operationType", operationType);
                    bundle.putParcelable("AssignTaskBean", data);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_JUMP_TO_DETAILS);
                }
            });
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvAssignTask.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteItemSuccess() {
        // If no delete was recorded, no row is removed, but the counts are still reloaded.
        if (deletingTaskBean != null) {
            // Removes the row locally instead of reloading the list, so the current page and
            // scroll position stay as they are; the counts are asked again.
            taskAdapter.removeItemByBean(deletingTaskBean);
        }
        mPresenter.getStatistical(reqParams);
    }
}
