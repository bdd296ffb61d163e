/*
 * Shows a paged, pull-to-refresh list of share notices for the logged-in account. Tapping a row
 * marks it read and opens its details, and a per-row button accepts a shared customer or sales
 * clue. initData fills the list request from the account with page 1 and size 12, then initWidget
 * wires the list and sends the first load through the presenter, which answers through the
 * IViewShareNotice callbacks below. currentPage and totalPage, read from each non-empty response,
 * decide whether a pull up requests the next page or only shows the loaded-all labels.
 * operationIndex remembers which row's button was pressed so that sharedGetSuccess can update that
 * row.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ShareNoticeAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.ShareNoticeBean;
import com.evlerio.yxb.bean.ShareNoticeListBean;
import com.evlerio.yxb.iView.IViewShareNotice;
import com.evlerio.yxb.params.ReqParamsSaleClueGet;
import com.evlerio.yxb.params.ReqParamsShareCustomerAction;
import com.evlerio.yxb.params.ReqParamsShareNotice;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.presenter.ShareNoticePresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ShareNoticeActivity extends MVPBaseActivity<IViewShareNotice, ShareNoticePresenter> implements IViewShareNotice {
    @BindView(id = R.id.lv_share_customer)
    private PullToRefreshListView lvShareCustomer;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Created once, on the first non-empty page, and built over shareNoticeList.
     */
    private ShareNoticeAdapter adapter;
    /**
     * Row data indexed by item clicks and by sharedGetSuccess; it is cleared whenever a page
     * numbered below 2 arrives.
     */
    private List<ShareNoticeBean> shareNoticeList;
    /**
     * Rebuilt on each unread-row tap, so it holds the single id of that row.
     */
    private ArrayList<String> shareNoticeIds;
    /**
     * Reused for every load; after initData only its page number changes.
     */
    private ReqParamsShareNotice reqParamsShareNotice;
    private ReqParamsUpdateMsgStatus reqParamsUpdateWorkRemindStatus;
    private ReqParamsShareCustomerAction reqParamsShareCustomerAction;
    private ReqParamsSaleClueGet reqParamsSaleClueGet;
    private String enterpriseId;
    private String orgId;
    private String userId;
    /**
     * Both page fields stay 0 until a non-empty response arrives, so a pull up before then sees 0
     * >= 0 and shows the loaded-all labels without sending a request.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Position reported by the adapter's receive button, read later by sharedGetSuccess.
     */
    private int operationIndex;

    @Override
    protected ShareNoticePresenter createdPresenter() {
        return new ShareNoticePresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_share_customer_notice);
    }

    @Override
    public void initData() {
        super.initData();
        reqParamsShareNotice = new ReqParamsShareNotice(this);
        reqParamsUpdateWorkRemindStatus = new ReqParamsUpdateMsgStatus(this);
        shareNoticeList = new ArrayList<>();
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // The ids and paging values are set only when account info exists; otherwise the request
        // keeps whatever its constructor gave it.
        if (accountInfo != null) {
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            reqParamsShareNotice.setEnterpriseId(enterpriseId);
            reqParamsShareNotice.setOrgId(orgId);
            reqParamsShareNotice.setUserId(userId);
            reqParamsShareNotice.setPageNo("1");
            reqParamsShareNotice.setPageSize("12");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.title_share_notice));
        initListviewPullView();
        initListviewPullText();
        // showErrorDialog uses this helper, so it is created before the first request is sent on
        // the next line.
        mAlertDialogHelper = new AlertDialogHelper(this);
        mPresenter.getNoticeList(reqParamsShareNotice);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initListviewPullText() {
        // The (true, false) proxy targets the pull-down header, and (false, true) targets the
        // pull-up footer.
        ILoadingLayout upLoading = lvShareCustomer.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));
        ILoadingLayout downLoading = lvShareCustomer.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // The footer drawable is set again here because the loaded-all branch clears it; calling
        // this method again restores the normal footer.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initListviewPullView() {
        // BOTH enables pull down for refresh and pull up for the next page.
        lvShareCustomer.setMode(PullToRefreshBase.Mode.BOTH);
        lvShareCustomer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes updateShareCustomerNotice clear the list before the new items are
                // added.
                reqParamsShareNotice.setPageNo("1");
                mPresenter.getNoticeList(reqParamsShareNotice);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 3 of 3 has loaded, 3 >= 3, so no request is sent and the
                // footer shows the loaded-all text. onRefreshComplete is posted so that it runs
                // after this callback returns.
                if (currentPage >= totalPage) {
                    lvShareCustomer.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvShareCustomer.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvShareCustomer.onRefreshComplete();
                        }
                    });
                } else {
                    // Undoes any loaded-all labels left over from an earlier end-of-list pull.
                    initListviewPullText();
                    // Example: with currentPage 2 this requests page "3".
                    reqParamsShareNotice.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getNoticeList(reqParamsShareNotice);
                }
            }
        });

        lvShareCustomer.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header occupies the first list position, so position 1 maps
                // to index 0.
                ShareNoticeBean shareNoticeBean = shareNoticeList.get(position - 1);
                // Only rows whose read flag is "0" send a status update, with type "3". The row is
                // set to "1" locally at once rather than when the request completes.
                if (shareNoticeBean.getHasRead() != null && shareNoticeBean.getHasRead().equals("0")) {
                    shareNoticeIds = new ArrayList<>();
                    shareNoticeIds.add(shareNoticeBean.getId());
                    reqParamsUpdateWorkRemindStatus.setEnterpriseId(enterpriseId);
                    reqParamsUpdateWorkRemindStatus.setOrgId(orgId);
                    reqParamsUpdateWorkRemindStatus.setUserId(userId);
                    reqParamsUpdateWorkRemindStatus.setIds(shareNoticeIds);
                    reqParamsUpdateWorkRemindStatus.setType("3");
                    mPresenter.updateStatus(reqParamsUpdateWorkRemindStatus);
                    shareNoticeBean.setHasRead("1");
                    adapter.notifyDataSetChanged();
                }
                // The detail screen opens for every tap, read or unread, with source 4 and the
                // row's text fields.
                Intent intent = new Intent();
                intent.setClass(ShareNoticeActivity.this, MessageDetailsActivity.class);
                intent.putExtra("source", 4);
                intent.putExtra("title", shareNoticeBean.getTitle());
                intent.putExtra("abstracts", shareNoticeBean.getAbstracts());
                intent.putExtra("time", shareNoticeBean.getCreateTime());
                intent.putExtra("content", shareNoticeBean.getContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void sharedGetSuccess() {
        // Marks the row whose button was last pressed, using the index saved in the adapter
        // callback.
        shareNoticeList.get(operationIndex).setStatus("1");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateShareCustomerNotice(ShareNoticeListBean shareNoticeListBean) {
        // Any response without items, whatever its page, hides the list and shows the empty view.
        if (shareNoticeListBean.getList() != null && shareNoticeListBean.getList().size() > 0) {
            lvShareCustomer.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            // Both values arrive as strings; a non-numeric value makes parseInt throw
            // NumberFormatException.
            currentPage = Integer.parseInt(shareNoticeListBean.getPageNo());
            totalPage = Integer.parseInt(shareNoticeListBean.getTotalPage());
            // Page 1, or a page of 0, replaces the list; pages 2 and above are added after the
            // existing rows.
            if (currentPage < 2) {
                shareNoticeList.clear();
            }
            // The adapter and its button listener are set up only once and reused for every later
            // page.
            if (adapter == null) {
                adapter = new ShareNoticeAdapter(ShareNoticeActivity.this, shareNoticeList);
                adapter.setReceiveButtonClickListener(new ShareNoticeAdapter.OnReceiveButtonClickListener() {
                    @Override
                    public void itemClickListener(int position, ShareNoticeBean shareNoticeBean) {
                        // The index is stored before the null checks, so it changes even when the
                        // press is then ignored.
                        operationIndex = position;
                        AccountInfo accountInfo = YxbApplication.getAccountInfo();
                        if (shareNoticeBean == null || accountInfo == null) {
                            return;
                        }
                        // Types "0" and "1" go to getShare with share status "1" and "2". Types
                        // "2" and "3" go to get with type "0" and "1", and the share type equals
                        // the notice type. Other types do nothing, and a null type throws
                        // NullPointerException in the string switch.
                        switch (shareNoticeBean.getType()) {
                            case "0":
                                // Request objects are created lazily and reused, and every field
                                // they need is overwritten on each press.
                                if (reqParamsShareCustomerAction == null) {
                                    reqParamsShareCustomerAction = new ReqParamsShareCustomerAction(ShareNoticeActivity.this);
                                }
                                reqParamsShareCustomerAction.setEnterpriseId(accountInfo.getEnterpriseId());
                                reqParamsShareCustomerAction.setOrgId(accountInfo.getOrgId());
                                reqParamsShareCustomerAction.setUserId(accountInfo.getId());
                                reqParamsShareCustomerAction.setOperatorName(accountInfo.getRealName());
                                reqParamsShareCustomerAction.setCustomerId(shareNoticeBean.getCustomerId());
                                reqParamsShareCustomerAction.setShareStatus("1");
                                mPresenter.getShare(reqParamsShareCustomerAction);
                                break;

                            case "1":
                                if (reqParamsShareCustomerAction == null) {
                                    reqParamsShareCustomerAction = new ReqParamsShareCustomerAction(ShareNoticeActivity.this);
                                }
                                reqParamsShareCustomerAction.setEnterpriseId(accountInfo.getEnterpriseId());
                                reqParamsShareCustomerAction.setOrgId(accountInfo.getOrgId());
                                reqParamsShareCustomerAction.setUserId(accountInfo.getId());
                                reqParamsShareCustomerAction.setOperatorName(accountInfo.getRealName());
                                reqParamsShareCustomerAction.setCustomerId(shareNoticeBean.getCustomerId());
                                reqParamsShareCustomerAction.setShareStatus("2");
                                mPresenter.getShare(reqParamsShareCustomerAction);
                                break;

                            case "2":
                                if (reqParamsSaleClueGet == null) {
                                    reqParamsSaleClueGet = new ReqParamsSaleClueGet(ShareNoticeActivity.this);
                                }
                                // For clues, the user id is the notice's publisher, the clue id is
                                // the notice's customer id, and the operator is the logged-in
                                // account.
                                reqParamsSaleClueGet.setUserId(shareNoticeBean.getPublisherId());
                                reqParamsSaleClueGet.setClueId(shareNoticeBean.getCustomerId());
                                reqParamsSaleClueGet.setOperatorId(accountInfo.getId());
                                reqParamsSaleClueGet.setOperatorName(accountInfo.getRealName());
                                reqParamsSaleClueGet.setType("0");
                                reqParamsSaleClueGet.setShareType("2");
                                mPresenter.get(reqParamsSaleClueGet);
                                break;

                            case "3":
                                if (reqParamsSaleClueGet == null) {
                                    reqParamsSaleClueGet = new ReqParamsSaleClueGet(ShareNoticeActivity.this);
                                }
                                reqParamsSaleClueGet.setUserId(shareNoticeBean.getPublisherId());
                                reqParamsSaleClueGet.setClueId(shareNoticeBean.getCustomerId());
                                reqParamsSaleClueGet.setOperatorId(accountInfo.getId());
                                reqParamsSaleClueGet.setOperatorName(accountInfo.getRealName());
                                reqParamsSaleClueGet.setType("1");
                                reqParamsSaleClueGet.setShareType("3");
                                mPresenter.get(reqParamsSaleClueGet);
                                break;

                            default:
                                break;
                        }
                    }
                });
                lvShareCustomer.setAdapter(adapter);
            }
            // Runs after the optional clear above, on every non-empty page.
            adapter.addItems(shareNoticeListBean.getList());
        } else {
            lvShareCustomer.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // A confirm dialog that has only a positive button label; the fourth argument is empty.
        mAlertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), errorMsg, getString(R.string.sure), "");
    }

    @Override
    public void showEmptyView() {
        // Only shows the empty view; the list's visibility is left unchanged.
        rlEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        if (flag) {
            UiUtil.showRoundProcessDialog(this, false);
        } else {
            UiUtil.dismissProcessDialog();
        }
    }

    @Override
    public void finishRefresh() {
        // Posted to the list's queue so that completion runs on the UI thread after pending list
        // work.
        lvShareCustomer.post(new Runnable() {
            @Override
            public void run() {
                lvShareCustomer.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A get_un_read_count event is posted on the default EventBus before the activity is torn
        // down.
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
    }
}
