/*
 * Shows a paged, pull-to-refresh list of work summaries fetched by WorkSummaryPresenter with
 * change type "push", and lets the user open an item's details or delete it. initData builds one
 * ReqParamsWorkSummary from WorkSummaryActivity's static userIds and summaryType plus the
 * account's enterprise id, then asks the presenter for the list. The presenter answers through
 * updateWorkSummaryList, dealFailure and deleteWorkSummarySuccess. Pulling down asks for page "1"
 * again, and pulling up asks for currentPage + 1 until the last page, using the page numbers
 * stored from the latest response. A long press on an item with one of two statuses offers a
 * single delete action, and a successful delete removes that item from the adapter.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.SummaryDetailsActivity;
import com.evlerio.yxb.activity.WorkSummaryActivity;
import com.evlerio.yxb.adapter.WorkSummaryAdapter;
import com.evlerio.yxb.bean.WorkSummary;
import com.evlerio.yxb.carrier.CarrierSummaryList;
import com.evlerio.yxb.iView.IViewWorkSummary;
import com.evlerio.yxb.params.ReqParamsWorkSummary;
import com.evlerio.yxb.presenter.WorkSummaryPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;

import java.util.List;

/**
 * 已发工作总结
 */
public class SentWorkFragment extends MVPBaseFragment<IViewWorkSummary, WorkSummaryPresenter> implements IViewWorkSummary {

    /**
     * Inflated once and reused when the view is recreated, so the same widgets survive across
     * onCreateView calls.
     */
    private View rootView;
    private PullToRefreshListView lvSent;
    private TextView tvEmptyResult;
    private WorkSummaryAdapter adapter;
    /**
     * currentPage and totalPage hold the page number and page count from the latest non-empty
     * response, as strings. Both stay null until the first list arrives, and pull-up then reports
     * that everything is loaded.
     */
    private String currentPage;
    private String totalPage;
    /**
     * The same request object serves every load; after initData only its page number is changed.
     */
    private ReqParamsWorkSummary reqParams;
    /**
     * The item from the last qualifying long press and its status. The delete request reads these
     * fields; the item whose delete was chosen is kept separately for the success callback.
     */
    private WorkSummary rmWorkSummary;
    private String status;
    /**
     * deletingWorkSummary is a copy of rmWorkSummary taken when delete is chosen. A later long
     * press that changes rmWorkSummary therefore does not change which row the success callback
     * removes.
     */
    private WorkSummary deletingWorkSummary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_summary, container, false);
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeAllViewsInLayout();
            }
        }
        // initData runs on every onCreateView, including reuse of the cached root, so each
        // recreation finds the views again, rebuilds reqParams and requests the list again.
        initData();

        return rootView;
    }


    /**
     * 初始化数据
     */
    public void initData() {
        lvSent = (PullToRefreshListView) rootView.findViewById(R.id.lv_work_summary);
        tvEmptyResult = (TextView) rootView.findViewById(R.id.tv_empty_result);
        initPullRefreshText();
        initPullRefreshView();

        reqParams = new ReqParamsWorkSummary(mActivity);
        reqParams.setUserIds(WorkSummaryActivity.userIds);
        reqParams.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParams.setSummaryType(WorkSummaryActivity.summaryType);
        reqParams.setChangeType("push");
        mPresenter.refreshWorkSummaryList(reqParams);
    }

    private void initPullRefreshText() {
        // The (true, false) proxy styles only the header shown on pull-down; the (false, true)
        // proxy below styles only the footer shown on pull-up.
        ILoadingLayout upLoading = lvSent.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));
        ILoadingLayout downLoading = lvSent.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH enables pull-down to reload and pull-up to load the next page.
        lvSent.setMode(PullToRefreshBase.Mode.BOTH);
        lvSent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新，重新加载第一页数据
                reqParams.setPageNo("1");
                mPresenter.refreshWorkSummaryList(reqParams);

                // The indicator is cleared on the next message-queue pass whether or not the
                // presenter has answered yet.
                lvSent.post(new Runnable() {
                    @Override
                    public void run() {
                        lvSent.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: currentPage "3" and totalPage "3" give 3 >= 3, so no request is made
                // and the footer switches to the loaded-all text. With currentPage "2" the else
                // branch requests page "3".
                if (currentPage == null || totalPage == null
                        || Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {
                    lvSent.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvSent.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            // Removes the footer's spinner icon so that only the loaded-all text
                            // shows.
                            loading.setLoadingDrawable(null);
                            lvSent.onRefreshComplete();
                        }
                    });

                } else {
                    // Restores the normal footer labels and icon that the loaded-all branch may
                    // have replaced, for example after a pull-down reset the list to page 1.
                    initPullRefreshText();
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
                    mPresenter.refreshWorkSummaryList(reqParams);
                    lvSent.post(new Runnable() {
                        @Override
                        public void run() {
                            lvSent.onRefreshComplete();
                        }
                    });
                }

            }


        });
        lvSent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Created on the first qualifying long press and reused after that. Its callback goes
            // through onMyOperation, which reads whatever rmWorkSummary holds at that moment.
            private ButtomOperationWindowController buttomOperationWindowController;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Every long press overwrites rmWorkSummary, and status below, even when the
                // status does not allow deletion and no menu appears.
                rmWorkSummary = (WorkSummary) parent.getItemAtPosition(position);
                if (rmWorkSummary != null){
                    // Kept in a field because onMyOperation sends it together with the item id.
                    status = rmWorkSummary.getStatus();
                    // 仅这两种状态可删除
                    if (TextUtils.equals(getString(R.string.text_2), status) ||
                            TextUtils.equals(getString(R.string.text_3), status)) {
                        if (buttomOperationWindowController == null) {
                            String[] operation = new String[1];
                            operation[0] = getString(R.string.delete);
                            buttomOperationWindowController = new ButtomOperationWindowController(mActivity, operation, new ButtomOperationWindowController.OnDismiss() {
                                @Override
                                public void onOperation(int which) {
                                    onMyOperation(which);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        // The menu is centered on the list window, offset vertically by the list's
                        // bottom coordinate.
                        buttomOperationWindowController.showAtLocation(lvSent, Gravity.CENTER, 0, lvSent.getBottom());
                    }
                }
                // Returning true consumes every long press, so no item click follows it, whether
                // or not the menu was shown.
                return true;
            }
        });
    }

    /**
     * 删除
     */
    private void onMyOperation(int which) {
        deletingWorkSummary = rmWorkSummary;
        // The menu has only the delete entry, so which is not checked.
        mPresenter.deleteWorkSummaryItem(rmWorkSummary.getId(),status);
    }

    @Override
    public void updateWorkSummaryList(CarrierSummaryList summaryList) {
        List<WorkSummary> summary = summaryList.getSummaryList();
        if (summary != null && summary.size() > 0) {
            lvSent.setVisibility(View.VISIBLE);
            tvEmptyResult.setVisibility(View.GONE);

            // The adapter is created from the first non-empty page. Every later response reaches
            // it through setItems or addItems.
            if (adapter == null) {
                adapter = new WorkSummaryAdapter(mActivity, summary);
                lvSent.setAdapter(adapter);
            }
            currentPage = summaryList.getPageNo();
            totalPage = summaryList.getTotlePage();
            // Page "1" (the first load or a pull-down) replaces all rows; any other page appends.
            // For example, page "2" adds its rows after those of page 1.
            if (currentPage.equals("1")){
                adapter.setItems(summary);
            } else {
                adapter.addItems(summary);
            }
            // Registered again on each non-empty response; each call replaces the previous
            // listener.
            lvSent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, SummaryDetailsActivity.class);
                    WorkSummary workSummary = (WorkSummary) parent.getAdapter().getItem(position);
                    intent.putExtra("summaryId", workSummary.getId());
                    intent.putExtra("uerId", workSummary.getUserId());
                    intent.putExtra("startTime", workSummary.getStartTime());
                    intent.putExtra("endTime", workSummary.getEndTime());
                    intent.putExtra("status", workSummary.getStatus());
                    intent.putExtra("summaryType", workSummary.getSummaryType());
                    intent.putExtra("summaryContent", workSummary.getLastContent());
                    intent.putExtra("planContent", workSummary.getNextContent());
                    intent.putExtra("createTime", workSummary.getCreateTime());
                    intent.putExtra("identify", 1);
                    startActivity(intent);
                }
            });
        } else {
            // A null or empty summary list hides the list and shows the empty-result text.
            lvSent.setVisibility(View.GONE);
            tvEmptyResult.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected WorkSummaryPresenter createdPresenter() {
        // Also stored in mPresenter here before it is returned.
        mPresenter = new WorkSummaryPresenter(mActivity);
        return mPresenter;
    }

    @Override
    public void dealFailure(String tag) {
        // The toast shows the network-error text followed by the tag. Once an adapter exists, the
        // rows already shown stay visible.
        UiUtil.showToast(mActivity,getString(R.string.error_net_work)+"---->"+tag);
        // Before any data has arrived, a failure hides both the list and the empty text.
        if (adapter == null) {
            lvSent.setVisibility(View.GONE);
            tvEmptyResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteWorkSummarySuccess() {
        // Null until a delete has been chosen from the menu.
        if (deletingWorkSummary != null) {
            // Removes the item whose delete was chosen; the adapter exists because that item came
            // from it.
            adapter.removeItemByBean(deletingWorkSummary);
        }
    }
}
