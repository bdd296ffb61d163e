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
 * 未读通知列表：与 NoticeActivity 共用 aty_announcement 布局和 NoticePresenter，只请求未读通知。
 * 由通知列表的未读栏和通知栏推送打开。
 */
public class NoticeUnReadActivity extends MVPBaseActivity<IViewNotice, NoticePresenter> implements IViewNotice {

    private int currentPage, totalPage;
    private List<String> noticeIds;
    private List<NoticeBean> noticeUnReadList;
    private ReqParamsGetMsgList reqParamsGetNoticeUnReadList;
    private ReqParamsUpdateMsgStatus reqParamsUpdateNoticeStatus;
    private NoticeAdapter adapter;
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户 id

    @BindView(id = R.id.lv_ann)
    private PullToRefreshListView lvNoticeUnRead;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    @BindView(id = R.id.rl_msg_unread)
    private RelativeLayout rlMsgUnRead;
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @Override
    protected NoticePresenter createdPresenter() {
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
        noticeUnReadList = new ArrayList<>();
        reqParamsGetNoticeUnReadList = new ReqParamsGetMsgList(this);
        reqParamsUpdateNoticeStatus = new ReqParamsUpdateMsgStatus(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            reqParamsGetNoticeUnReadList.setEnterpriseId(enterpriseId);
            reqParamsGetNoticeUnReadList.setOrgId(orgId);
            reqParamsGetNoticeUnReadList.setUserId(userId);
            reqParamsGetNoticeUnReadList.setHasRead("0"); // 只取未读
            reqParamsGetNoticeUnReadList.setPageNo("1");
            reqParamsGetNoticeUnReadList.setPageSize("12");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_notice_un_read);
        rlMsgUnRead.setVisibility(View.GONE); // 本页不显示未读条数栏
        initPullToRefreshText();
        initPullToRefreshView();
        lvNoticeUnRead.setOnItemClickListener(new MyOnItemClickListener());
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
        reqParamsGetNoticeUnReadList.setPageNo("1");
        mPresenter.getNoticeList(reqParamsGetNoticeUnReadList);
    }

    /**
     * 分别设置上拉和下拉时的文字
     */
    private void initPullToRefreshText() {
        ILoadingLayout upLoading = lvNoticeUnRead.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));
        ILoadingLayout downLoading = lvNoticeUnRead.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 设置刷新模式  分别添加上拉和下拉监听
     */
    private void initPullToRefreshView() {
        lvNoticeUnRead.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoticeUnRead.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsGetNoticeUnReadList.setPageNo("1");
                mPresenter.getNoticeList(reqParamsGetNoticeUnReadList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (currentPage >= totalPage) {
                    lvNoticeUnRead.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvNoticeUnRead.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvNoticeUnRead.onRefreshComplete();
                        }
                    });
                } else {
                    initPullToRefreshText();
                    reqParamsGetNoticeUnReadList.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getNoticeList(reqParamsGetNoticeUnReadList);
                }
            }
        });
    }

    @Override
    public void updateUiNoticeList(CarrierGetNoticeList carrierGetNoticeList) {
        if (carrierGetNoticeList != null && carrierGetNoticeList.getList() != null
                && carrierGetNoticeList.getList().size() > 0) {
            lvNoticeUnRead.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            currentPage = Integer.parseInt(carrierGetNoticeList.getPageNo());
            totalPage = Integer.parseInt(carrierGetNoticeList.getTotalPage());
            // 第一页替换列表，之后的页追加
            if (currentPage < 2) {
                noticeUnReadList.clear();
            }
            if (adapter == null) {
                adapter = new NoticeAdapter(this, noticeUnReadList);
                lvNoticeUnRead.setAdapter(adapter);
            }
            adapter.addItems(carrierGetNoticeList.getList());
        } else {
            lvNoticeUnRead.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        lvNoticeUnRead.onRefreshComplete();
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * 通知首页更新未读个数
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
    }

    /**
     * listView的item点击事件：未读的置为已读，然后打开详情
     */
    private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            // 下拉刷新的头部占第 0 行
            NoticeBean noticeVo = noticeUnReadList.get(position - 1);
            if (!TextUtils.isEmpty(noticeVo.getHasRead()) && TextUtils.equals(noticeVo.getHasRead(), "0")) {
                noticeIds = new ArrayList<>();
                noticeIds.add(noticeVo.getId());
                reqParamsUpdateNoticeStatus.setEnterpriseId(enterpriseId);
                reqParamsUpdateNoticeStatus.setOrgId(orgId);
                reqParamsUpdateNoticeStatus.setUserId(userId);
                reqParamsUpdateNoticeStatus.setIds(noticeIds);
                reqParamsUpdateNoticeStatus.setType("1"); // 1代表通知
                mPresenter.updateStatus(reqParamsUpdateNoticeStatus);
            }
            Intent intent = new Intent();
            intent.setClass(NoticeUnReadActivity.this, MessageDetailsActivity.class);
            intent.putExtra("source", 2);
            intent.putExtra("title", noticeVo.getTitle());
            intent.putExtra("abstracts", noticeVo.getAbstracts());
            intent.putExtra("time", noticeVo.getCreateTime());
            intent.putExtra("content", noticeVo.getContent());
            startActivity(intent);
        }
    }
}
