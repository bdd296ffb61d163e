/*
 * Shows a paged list of work reminders for the signed-in account, with pull-down refresh and
 * pull-up paging. initData fills the list request from the stored account info. onResume and both
 * pull gestures send that request through the presenter, which calls back into
 * updateUiWorkRemindList and finishRefresh. Tapping an unread item asks the presenter to mark it
 * read and opens a detail screen. currentPage and totalPage, taken from the last non-empty
 * response, decide whether a pull-up asks for another page, and leaving the screen posts an event
 * about the unread count.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import com.evlerio.yxb.adapter.WorkRemindAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.WorkWarnBean;
import com.evlerio.yxb.carrier.CarrierGetWorkRemindList;
import com.evlerio.yxb.iView.IViewWorkRemind;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.presenter.WorkRemindPresenter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class WorkRemindActivity extends MVPBaseActivity<IViewWorkRemind, WorkRemindPresenter> implements IViewWorkRemind {
    /**
     * 返回
     */
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    /**
     * 标题
     */
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * 未读消息
     */
    @BindView(id = R.id.rl_msg_unread, click = true)
    private RelativeLayout rlMsgUnRead;

    /**
     * 未读消息数量
     */
    @BindView(id = R.id.tv_msg_unread_count)
    private TextView tvMsgUnReadCount;
    /**
     * 工作提醒列表
     */
    @BindView(id = R.id.lv_ann)
    private PullToRefreshListView lvWorkRemind;
    /**
     * 消息列表Adapter
     */
    private WorkRemindAdapter adapter;
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 空视图
     */
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    /**
     * This is the list handed to the adapter and indexed by the click listener.
     * updateUiWorkRemindList clears it when a first page arrives, so it holds everything loaded
     * since the last refresh.
     */
    private List<WorkWarnBean> workWarnList;
    /**
     * 请求工作提醒参数
     */
    private ReqParamsGetMsgList reqParamsGetWorkRemindList;
    /**
     * 更新工作提醒状态参数
     */
    private ReqParamsUpdateMsgStatus reqParamsUpdateWorkRemindStatus;
    /**
     * ids列表
     */
    private List<String> workRemindIds;

    /**
     * These stay null when no account info is available, and the list and status requests are then
     * sent with null ids.
     */
    private String enterpriseId;
    private String orgId;
    private String userId;

    @Override
    protected WorkRemindPresenter createdPresenter() {
        // The presenter is stored in mPresenter as well as returned, because the listeners and
        // onResume call it through that field.
        mPresenter = new WorkRemindPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        // The announcement layout is reused, so every view id bound by the fields above must exist
        // in it.
        setContentView(R.layout.aty_announcement);
    }

    @Override
    public void initData() {
        super.initData();

        mAlertDialogHelper = new AlertDialogHelper(this);

        // Both request objects are created before the account check, so onResume and the listeners
        // never see a null request even without account info.
        reqParamsGetWorkRemindList = new ReqParamsGetMsgList(this);
        reqParamsUpdateWorkRemindStatus = new ReqParamsUpdateMsgStatus(this);
        workWarnList = new ArrayList<>();

        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();

            reqParamsGetWorkRemindList.setEnterpriseId(enterpriseId);
            reqParamsGetWorkRemindList.setOrgId(orgId);
            reqParamsGetWorkRemindList.setUserId(userId);
            // Paging values are strings; only the page number changes afterwards, reset to "1" on
            // refresh or set to the next page on pull-up.
            reqParamsGetWorkRemindList.setPageNo("1");
            reqParamsGetWorkRemindList.setPageSize("12");
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_work_remind);
        // The unread-message entry from the shared layout is hidden on this screen.
        rlMsgUnRead.setVisibility(View.GONE);

        initPullToRefreshText();
        initPullToRefreshView();
        lvWorkRemind.setOnItemClickListener(new MyOnItemClickListener());
    }

    /**
     * listview 的item点击监听器
     */
    private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view,
                                        int position, long id) {
            // The position is shifted by one for the header row the pull-to-refresh list puts at
            // index 0. For example, tapping the first reminder gives position 1 and reads
            // workWarnList index 0.
            WorkWarnBean workWarnVo = workWarnList.get(position - 1);
            // Only an item whose hasRead is exactly "0" triggers the update. A null, empty or any
            // other value skips it, but the detail screen still opens.
            if (!TextUtils.isEmpty(workWarnVo.getHasRead()) && TextUtils.equals(workWarnVo.getHasRead(), "0")) {
                // 更新消息状态为已读
                workRemindIds = new ArrayList<>();
                workRemindIds.add(workWarnVo.getId());
                reqParamsUpdateWorkRemindStatus.setEnterpriseId(enterpriseId);
                reqParamsUpdateWorkRemindStatus.setOrgId(orgId);
                reqParamsUpdateWorkRemindStatus.setUserId(userId);
                reqParamsUpdateWorkRemindStatus.setIds(workRemindIds);
                reqParamsUpdateWorkRemindStatus.setType("2");

                // The status update is sent without waiting for its result; the detail screen
                // opens straight after.
                mPresenter.updateStatus(reqParamsUpdateWorkRemindStatus);
            }

            Intent intent = new Intent();
            intent.setClass(WorkRemindActivity.this, MessageDetailsActivity.class);
            // MessageDetailsActivity reads these extras by key, so the key names must match there.
            intent.putExtra("source", 3); // 3--工作提醒
            // 标题、时间、摘要、正文
            intent.putExtra("title", workWarnVo.getTitle());
            // A null or empty abstract is passed as "" so the detail screen always gets a string
            // under this key.
            if (!StringUtils.isEmpty(workWarnVo.getAbstracts())) {
                intent.putExtra("abstracts", workWarnVo.getAbstracts());
            } else {
                intent.putExtra("abstracts", "");
            }
            intent.putExtra("time", workWarnVo.getCreateTime());
            intent.putExtra("content", workWarnVo.getContent());
            startActivity(intent);

        }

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

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, starting again from page 1.
        reqParamsGetWorkRemindList.setPageNo("1");
        mPresenter.getWorkRemind(reqParamsGetWorkRemindList);
    }

    /**
     * 提示上下拉文字描述
     */
    private void initPullToRefreshText() {
        // The flags select the header (pull-down) layout here and the footer (pull-up) layout
        // below, so each gets its own labels.
        ILoadingLayout upLoading = lvWorkRemind.getLoadingLayoutProxy(true,
                false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));

        ILoadingLayout downLoading = lvWorkRemind.getLoadingLayoutProxy(false,
                true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 上下拉刷新View 的设置
     */
    private void initPullToRefreshView() {
        // BOTH enables refresh from the top and paging from the bottom, which OnRefreshListener2
        // splits into the two callbacks.
        lvWorkRemind.setMode(PullToRefreshBase.Mode.BOTH);

        lvWorkRemind.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 刷新
                reqParamsGetWorkRemindList.setPageNo("1");
                mPresenter.getWorkRemind(reqParamsGetWorkRemindList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With currentPage 3 and totalPage 3 no request is sent; before any data has
                // arrived both are 0, which also counts as all loaded. The footer labels change to
                // the loaded-all text and the icon is removed.
                if (currentPage >= totalPage) {
                    lvWorkRemind.post(new Runnable() {

                        @Override
                        public void run() {
                            ILoadingLayout loading = lvWorkRemind
                                    .getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            // Ending the refresh inside a posted runnable lets the list finish its
                            // current refresh handling before it resets.
                            lvWorkRemind.onRefreshComplete();
                        }
                    });
                } else {
                    // The footer labels are restored here because an earlier pull-up may have
                    // replaced them with the loaded-all text.
                    initPullToRefreshText();
                    // The next page is one past the last page received, for example currentPage 2
                    // requests "3".
                    reqParamsGetWorkRemindList.setPageNo((String.valueOf(currentPage + 1)));
                    mPresenter.getWorkRemind(reqParamsGetWorkRemindList);
                }

            }

        });

    }

    @Override
    public void updateUiWorkRemindList(CarrierGetWorkRemindList carrierGetWorkRemindList) {
        // A null response, a null list or an empty list hides the list and shows the empty view,
        // whatever page was asked for. currentPage and totalPage then keep their earlier values.
        if (carrierGetWorkRemindList != null && carrierGetWorkRemindList.getList() != null && carrierGetWorkRemindList.getList().size() > 0) {
            lvWorkRemind.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);

            // The page counters come only from non-empty responses and drive the pull-up check.
            currentPage = Integer.parseInt(carrierGetWorkRemindList.getPageNo());
            totalPage = Integer.parseInt(carrierGetWorkRemindList.getTotalPage());

            // Page 1 replaces the shown items and later pages are added after them.
            if (currentPage < 2) {
                workWarnList.clear();
            }
            // The adapter is created once over workWarnList and reused for every later response.
            if (adapter == null) {
                adapter = new WorkRemindAdapter(WorkRemindActivity.this, workWarnList);
                lvWorkRemind.setAdapter(adapter);
            }
            adapter.addItems(carrierGetWorkRemindList.getList());
        } else {
            lvWorkRemind.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        // This ends the refreshing state of whichever end started the request.
        lvWorkRemind.onRefreshComplete();

    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // The dialog helper is created in initData, so this must not be called before that.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    protected void onDestroy() {
        // The event is posted before the base teardown, with the key "get_un_read_count" and no
        // payload, for EventBus subscribers to act on.
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
    }
}
