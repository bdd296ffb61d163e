/*
 * Shows a paged list of notices with pull-down refresh and pull-up load-more, and a banner with
 * the unread count that opens the unread screen. One request-parameter object is built in initData
 * from the logged-in account; only its page number changes before each presenter call. The
 * presenter returns each page through updateUiNoticeList, where page 1 clears the stored list and
 * later pages add to it, and then calls finishRefresh to close the pull indicator. Tapping a row
 * marks an unread notice as read through the presenter and opens the detail screen. Closing the
 * screen posts an event so the unread count elsewhere can be refreshed.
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
import com.evlerio.yxb.adapter.NoticeAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.NoticeBean;
import com.evlerio.yxb.carrier.CarrierGetNoticeList;
import com.evlerio.yxb.iView.IViewNotice;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.presenter.NoticePresenter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 通知公告页面
 */
public class NoticeActivity extends MVPBaseActivity<IViewNotice, NoticePresenter> implements IViewNotice {
    /**
     * title返回操作
     */
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    /**
     * title显示
     */
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.lv_ann)
    private PullToRefreshListView lvNotice;
    /**
     * 无数据提示元素
     */
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    /**
     * 通知列表集合
     */
    private List<NoticeBean> noticeList;
    /**
     * Created once, on the first non-empty response, with noticeList. Later responses add rows
     * through addItems instead of setting a new adapter.
     */
    private NoticeAdapter adapter;
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 未读消息、通知才展示
     */
    @BindView(id = R.id.rl_msg_unread, click = true)
    private RelativeLayout rlMsgUnRead;
    /**
     * 显示未读消息、通知个数
     */
    @BindView(id = R.id.tv_msg_unread_count)
    private TextView tvMsgUnReadCount;

    /**
     * Holds enterpriseId, orgId and userId from initData and a fixed page size of 12. Only the
     * page number changes after that.
     */
    private ReqParamsGetMsgList reqParamsGetNoticeList;
    /**
     * 未读变为已读请求参数bean
     */
    private ReqParamsUpdateMsgStatus reqParamsUpdateNoticeStatus;
    /**
     * These account ids are copied into the read-status request when a row is clicked.
     */
    private String enterpriseId;
    private String orgId;
    private String userId;
    /**
     * 通知id集合
     */
    private List<String> noticeIds;

    @Override
    protected NoticePresenter createdPresenter() {
        // Also assigns mPresenter here, so it is set as soon as the presenter is created.
        mPresenter = new NoticePresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_announcement);
    }

    @Override
    public void initData() {
        super.initData();
        mAlertDialogHelper = new AlertDialogHelper(this);
        reqParamsGetNoticeList = new ReqParamsGetMsgList(this);
        reqParamsUpdateNoticeStatus = new ReqParamsUpdateMsgStatus(this);
        noticeList = new ArrayList<>();
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // With no account info, the list request keeps no ids or page settings. onResume still
        // sets page 1 before it sends the request.
        if (accountInfo != null) {
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            reqParamsGetNoticeList.setEnterpriseId(enterpriseId);
            reqParamsGetNoticeList.setOrgId(orgId);
            reqParamsGetNoticeList.setUserId(userId);
            reqParamsGetNoticeList.setPageNo("1");
            reqParamsGetNoticeList.setPageSize("12");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_notice);
        initPullToRefreshText();
        initPullToRefreshView();
        lvNotice.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_msg_unread:
                startActivity(new Intent(this, NoticeUnReadActivity.class));
                break;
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
        // The list is fetched from page 1 on every resume, which clears the list in updateUiNoticeList.
        reqParamsGetNoticeList.setPageNo("1");
        mPresenter.getNoticeList(reqParamsGetNoticeList);
    }

    /**
     * 初始化刷新控件文字
     */
    private void initPullToRefreshText() {
        // The arguments (true, false) select the pull-down header and (false, true) the pull-up
        // footer, so each gets its own labels.
        ILoadingLayout upLoading = lvNotice.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));

        ILoadingLayout downLoading = lvNotice.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // Puts the footer icon back, because the "loaded all" branch sets it to null. Load-more
        // calls this method again before requesting the next page.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 初始化刷新模式和刷新监听
     */
    private void initPullToRefreshView() {
        lvNotice.setMode(PullToRefreshBase.Mode.BOTH);
        lvNotice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsGetNoticeList.setPageNo("1");
                mPresenter.getNoticeList(reqParamsGetNoticeList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the last known page is already shown, no request is sent. For example, with
                // currentPage 3 and totalPage 3, the footer text changes to "loaded all" and the
                // refresh is closed.
                if (currentPage >= totalPage) {
                    // Posted to the view so the label changes and onRefreshComplete run after the
                    // current refresh callback returns.
                    lvNotice.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvNotice.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvNotice.onRefreshComplete();
                        }
                    });
                } else {
                    initPullToRefreshText();
                    // Asks for the page after the last one received. With currentPage 2 and
                    // totalPage 5, it requests page 3.
                    reqParamsGetNoticeList.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getNoticeList(reqParamsGetNoticeList);
                }
            }
        });
    }

    @Override
    public void updateUiNoticeList(CarrierGetNoticeList carrierGetNoticeList) {
        // A null carrier, a null list or an empty list all take the else branch. That includes an
        // empty response to a load-more request.
        if (carrierGetNoticeList != null && carrierGetNoticeList.getList() != null && carrierGetNoticeList.getList().size() > 0) {
            lvNotice.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            // parseInt throws NumberFormatException if pageNo or totalPage is null or not numeric.
            currentPage = Integer.parseInt(carrierGetNoticeList.getPageNo());
            totalPage = Integer.parseInt(carrierGetNoticeList.getTotalPage());
            // 显示未读消息、通知总数
            String unreadTotal = carrierGetNoticeList.getUnreadTotal();
            // The banner appears only for a non-null count other than "0". For example, "3" is
            // formatted into the text_unread_count_msg string.
            if (unreadTotal != null && !unreadTotal.equals("0")) {
                rlMsgUnRead.setVisibility(View.VISIBLE);
                String unReadCount = String.format(getResources().getString(R.string.text_unread_count_msg), unreadTotal);
                tvMsgUnReadCount.setText(unReadCount);
            } else {
                rlMsgUnRead.setVisibility(View.GONE);
            }
            // A response for page 1 clears the old rows first, so a pull-down refresh or onResume
            // replaces the list. Page 2 and later add rows at the end.
            if (currentPage < 2) {
                noticeList.clear();
            }
            if (adapter == null) {
                adapter = new NoticeAdapter(this, noticeList);
                lvNotice.setAdapter(adapter);
            }
            adapter.addItems(carrierGetNoticeList.getList());
        } else {
            lvNotice.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        // Called by the presenter to close the pull-down or pull-up indicator after a request.
        lvNotice.onRefreshComplete();
    }

    /**
     * 列表点击事件
     */
    private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh list places its loading header before the first row, so click
            // positions are one higher than the index in noticeList.
            NoticeBean noticeVo = noticeList.get(position - 1);
            // 将未读变为已读
            if (!TextUtils.isEmpty(noticeVo.getHasRead()) && TextUtils.equals(noticeVo.getHasRead(), "0")) {
                noticeIds = new ArrayList<>();
                noticeIds.add(noticeVo.getId());
                reqParamsUpdateNoticeStatus.setEnterpriseId(enterpriseId);
                reqParamsUpdateNoticeStatus.setOrgId(orgId);
                reqParamsUpdateNoticeStatus.setUserId(userId);
                reqParamsUpdateNoticeStatus.setIds(noticeIds);
                reqParamsUpdateNoticeStatus.setType("1");
                mPresenter.updateStatus(reqParamsUpdateNoticeStatus);
            }
            Intent intent = new Intent();
            intent.setClass(NoticeActivity.this, MessageDetailsActivity.class);
            intent.putExtra("source", 2);
            intent.putExtra("title", noticeVo.getTitle());
            intent.putExtra("abstracts", noticeVo.getAbstracts());
            intent.putExtra("time", noticeVo.getCreateTime());
            intent.putExtra("content", noticeVo.getContent());
            startActivity(intent);
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Relies on initData having created mAlertDialogHelper. There is no null check here.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    protected void onDestroy() {
        // 通知消息，更新首页未读个数
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
    }
}
