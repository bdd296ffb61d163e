/*
 * Lists work summaries in approval mode with paging, long-press delete and a details screen.
 * initData builds request parameters from WorkSummaryActivity's static userIds and summaryType
 * with change type "approval" and asks the presenter for a page. The presenter answers through
 * updateWorkSummaryList, which records the current and total page, replaces the adapter's items
 * for page "1" and appends for later pages. Pull-down requests page 1 again, and pull-up requests
 * the next page until the total is reached. A long-press on items in one of two statuses offers
 * delete; the item is remembered and removed from the adapter when deleteWorkSummarySuccess is
 * called.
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

public class ApprovalWorkFragment extends MVPBaseFragment<IViewWorkSummary, WorkSummaryPresenter> implements IViewWorkSummary {
    private View rootView;
    private PullToRefreshListView lvApproval;
    /**
     * Page numbers are strings copied from the last non-empty reply; both stay null until then,
     * which pull-up treats as nothing more to load.
     */
    private String currentPage;
    private String totalPage;
    private ReqParamsWorkSummary reqParams;
    //工作总结列表的适配器
    private WorkSummaryAdapter adapter;
    //请求码,进入详情界面
    private final static int JUMP_TO_DETAILS = 1;
    private TextView tvEmptyResult;
    //长按删除
    private String status;
    /**
     * rmWorkSummary is the last long-pressed item; deletingWorkSummary is copied from it only when
     * delete is chosen, and that copy is what a successful delete removes.
     */
    private WorkSummary rmWorkSummary;
    private WorkSummary deletingWorkSummary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused across view recreation and detached from any old parent, since a
        // view may have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_summary, container, false);
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViewsInLayout();
            }
        }
        // Runs on every onCreateView, so each new view rebuilds the request parameters and
        // listeners and fetches data again.
        initData();
        return rootView;
    }

    public void initData() {
        lvApproval = (PullToRefreshListView) rootView.findViewById(R.id.lv_work_summary);
        tvEmptyResult = (TextView) rootView.findViewById(R.id.tv_empty_result);
        initPullRefreshText();
        initPullRefreshView();
        reqParams = new ReqParamsWorkSummary(mActivity);
        //审批需要传递userId参数
        reqParams.setUserIds(WorkSummaryActivity.userIds);
        reqParams.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParams.setChangeType("approval");
        reqParams.setSummaryType(WorkSummaryActivity.summaryType);
        mPresenter.refreshWorkSummaryList(reqParams);
    }

    private void initPullRefreshText() {
        // getLoadingLayoutProxy(true, false) targets the pull-down header labels and (false, true)
        // the pull-up footer labels.
        ILoadingLayout upLoading = lvApproval.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        ILoadingLayout downLoading = lvApproval.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // The footer icon is set here each time because the all-loaded state clears it to null.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        lvApproval.setMode(PullToRefreshBase.Mode.BOTH);
        lvApproval.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1, so the reply replaces the adapter's items
                // instead of appending.
                reqParams.setPageNo("1");
                mPresenter.refreshWorkSummaryList(reqParams);
                // onRefreshComplete is posted to run after this callback returns, so the spinner
                // closes without waiting for the presenter's reply.
                lvApproval.post(new Runnable() {
                    @Override
                    public void run() {
                        lvApproval.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reply has set paging data yet, so the pull-up only ends the refresh.
                if (currentPage == null || totalPage == null) {
                    lvApproval.post(new Runnable() {
                        @Override
                        public void run() {
                            lvApproval.onRefreshComplete();
                        }
                    });
                    return;
                }
                // Example: currentPage "3" with totalPage "3" shows the all-loaded labels and
                // sends no request; currentPage "2" with totalPage "3" requests page "3".
                if (Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {
                    lvApproval.post(new Runnable() {

                        @Override
                        public void run() {
                            ILoadingLayout loading = lvApproval.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvApproval.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the footer labels and icon that the all-loaded branch may have
                    // replaced before a further page is requested.
                    initPullRefreshText();
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
                    mPresenter.refreshWorkSummaryList(reqParams);
                    lvApproval.post(new Runnable() {
                        @Override
                        public void run() {
                            lvApproval.onRefreshComplete();
                        }
                    });
                }

            }
        });
        lvApproval.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // The popup is built on the first qualifying long-press and reused for later ones.
            private ButtomOperationWindowController buttomOperationWindowController;

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                rmWorkSummary = (WorkSummary) parent.getItemAtPosition(position);
                if (rmWorkSummary != null) {
                    status = rmWorkSummary.getStatus();
                    // Only items whose status equals the text of R.string.text_2 or
                    // R.string.text_3 get the delete popup; other items get no action.
                    if (TextUtils.equals(getString(R.string.text_2), status) ||
                            TextUtils.equals(getString(R.string.text_3), status)) {
                        if (buttomOperationWindowController == null) {
                            buttomOperationWindowController =
                                    new ButtomOperationWindowController(mActivity, new String[]{getString(R.string.delete)},
                                            new ButtomOperationWindowController.OnDismiss() {
                                                @Override
                                                public void onOperation(int position) {
                                                    onMyOperation(position);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                        }
                        buttomOperationWindowController.showAtLocation(lvApproval, Gravity.CENTER, 0, lvApproval.getBottom());
                    }
                }
                // Returning true consumes the long-press, so it is never also handled as a click.
                return true;
            }
        });
    }

    /**
     * The popup's only entry is delete, so any chosen entry deletes rmWorkSummary using the status
     * read at long-press time.
     */
    private void onMyOperation(int pos) {
        // Taking a copy means a later long-press that only opens the popup does not change which
        // item a successful delete removes.
        deletingWorkSummary = rmWorkSummary;
        mPresenter.deleteWorkSummaryItem(rmWorkSummary.getId(), status);
    }

    @Override
    protected WorkSummaryPresenter createdPresenter() {
        mPresenter = new WorkSummaryPresenter(mActivity);
        return mPresenter;
    }

    @Override
    public void updateWorkSummaryList(CarrierSummaryList summaryList) {
        List<WorkSummary> summary = summaryList.getSummaryList();
        // A null or empty list hides the list and shows tvEmptyResult.
        if (summary != null && summary.size() > 0) {
            lvApproval.setVisibility(View.VISIBLE);
            tvEmptyResult.setVisibility(View.GONE);
            // The adapter is created from the first non-empty reply and kept for all later pages.
            if (adapter == null) {
                adapter = new WorkSummaryAdapter(mActivity, summary);
                lvApproval.setAdapter(adapter);
            }
            currentPage = summaryList.getPageNo();
            totalPage = summaryList.getTotlePage();
            // Page "1" replaces all items, so a pull-down refresh does not duplicate rows; any
            // other page is appended.
            if (currentPage.equals("1")) {
                adapter.setItems(summary);
            } else {
                adapter.addItems(summary);
            }
            // The click listener is set again on every non-empty reply and reads the item through
            // the adapter, not from the summary list.
            lvApproval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, SummaryDetailsActivity.class);
                    WorkSummary workSummary = (WorkSummary) parent.getAdapter().getItem(position);
                    //审批新增的参数
                    intent.putExtra("summaryId", workSummary.getId());
                    intent.putExtra("uerId", workSummary.getUserId());
                    intent.putExtra("startTime", workSummary.getStartTime());
                    intent.putExtra("endTime", workSummary.getEndTime());
                    intent.putExtra("status", workSummary.getStatus());
                    intent.putExtra("summaryType", workSummary.getSummaryType());
                    intent.putExtra("summaryContent", workSummary.getLastContent());
                    intent.putExtra("planContent", workSummary.getNextContent());
                    intent.putExtra("createTime", workSummary.getCreateTime());
                    intent.putExtra("identify", 2);
                    // The details screen is opened for a result so that its reply can trigger a
                    // reload in onActivityResult.
                    startActivityForResult(intent, JUMP_TO_DETAILS);
                }
            });
        } else {
            lvApproval.setVisibility(View.GONE);
            tvEmptyResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the details screen runs initData again, rebuilding the parameters and
        // fetching the list once more.
        if (requestCode == JUMP_TO_DETAILS && resultCode == 2) {
            initData();
        }
    }

    @Override
    public void deleteWorkSummarySuccess() {
        // Nothing is removed if no item was chosen for deletion; otherwise the chosen bean is
        // removed from the adapter.
        if (deletingWorkSummary != null) {
            adapter.removeItemByBean(deletingWorkSummary);
        }
    }

    @Override
    public void dealFailure(String errorReason) {
        // The presenter's error reason is shown in a toast.
        UiUtil.showToast(mActivity, "2131165978---->" + errorReason);
        // Before any data has arrived, a failure hides both the list and the empty text.
        if (adapter == null) {
            lvApproval.setVisibility(View.GONE);
            tvEmptyResult.setVisibility(View.GONE);
        }
    }
}
