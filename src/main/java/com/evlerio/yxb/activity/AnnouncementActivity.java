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
import com.evlerio.yxb.adapter.AnnouncementAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.AnnouncementBean;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.carrier.CarrierGetAnncList;
import com.evlerio.yxb.iView.IViewAnnouncement;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.presenter.AnnouncementPresenter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Paged announcement list with pull-down refresh and pull-up loading. The unread bar at the top
 * opens AnnouncementUnReadActivity.
 */
public class AnnouncementActivity extends MVPBaseActivity<IViewAnnouncement, AnnouncementPresenter>
        implements IViewAnnouncement {

    /**
     * Set only from non-empty responses. Both start at 0, so a pull-up before any data arrives
     * takes the "loaded all" branch (0 >= 0).
     */
    private int currentPage, totalPage;

    @BindView(id = R.id.lv_ann)
    private PullToRefreshListView lvAnn;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    @BindView(id = R.id.rl_msg_unread, click = true)
    private RelativeLayout rlMsgUnRead; // 公告展示顶部动态显示公告未读条数
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack; // 顶部返回按钮
    @BindView(id = R.id.tv_title)
    private TextView tvTitle; // 顶部文字, 此处为“公告”
    @BindView(id = R.id.tv_msg_unread_count)
    private TextView tvMsgUnReadCount;

    private List<AnnouncementBean> annmList;
    private List<String> annmIds;
    private ReqParamsGetMsgList reqParamsGetAnnList;
    private ReqParamsUpdateMsgStatus reqParamsUpdateAnnStatus;
    private AnnouncementAdapter adapter; // adapter
    private String enterpriseId; //  企业id
    private String orgId; // 部门id
    private String userId; // 用户 id

    @Override
    protected AnnouncementPresenter createdPresenter() {
        mPresenter = new AnnouncementPresenter(this);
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
        annmList = new ArrayList<>();
        reqParamsGetAnnList = new ReqParamsGetMsgList(this);
        reqParamsUpdateAnnStatus = new ReqParamsUpdateMsgStatus(this);
        // Without account info, the params carry no ids, page number or page size, but onResume
        // still sends them.
        if (YxbApplication.getAccountInfo() != null) {
            AccountInfo accountInfo = YxbApplication.getAccountInfo();
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            reqParamsGetAnnList.setEnterpriseId(enterpriseId); // 企业id
            reqParamsGetAnnList.setOrgId(orgId); // 部门id
            reqParamsGetAnnList.setUserId(userId); // 用户 id
            // Page size stays fixed at 12. Only the page number changes, on refresh and load-more.
            reqParamsGetAnnList.setPageNo("1"); // 页码
            reqParamsGetAnnList.setPageSize("12"); // 页面条数
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_announcement); // 顶部title显示
        initPullToRefreshText();
        initPullToRefreshView();
        lvAnn.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_msg_unread: // 公告展示未读条数栏
                startActivity(new Intent(this, AnnouncementUnReadActivity.class));
                break;
            case R.id.imv_back: // Aty顶部返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on every return to this screen, starting again from page 1.
        reqParamsGetAnnList.setPageNo("1");
        mPresenter.getAnnList(reqParamsGetAnnList);
    }

    /**
     * 分别设置上拉和下拉时的文字
     */
    private void initPullToRefreshText() {
        // (true, false) targets the header shown on pull-down; (false, true) targets the footer
        // shown on pull-up.
        ILoadingLayout upLoading = lvAnn.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));
        ILoadingLayout downLoading = lvAnn.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 设置刷新模式  分别添加上拉和下拉监听
     */
    private void initPullToRefreshView() {
        lvAnn.setMode(PullToRefreshBase.Mode.BOTH);
        lvAnn.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsGetAnnList.setPageNo("1"); // 下拉刷新从第一页開始加载数据
                mPresenter.getAnnList(reqParamsGetAnnList); // 刷新数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No more pages. The footer labels switch to "loaded all", and completion is
                // posted so it runs after this refresh callback returns.
                if (currentPage >= totalPage) {
                    lvAnn.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvAnn.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvAnn.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the footer labels and drawable, which the "loaded all" branch may
                    // have overwritten.
                    initPullToRefreshText(); // 分别设置上拉和下拉时的文字
                    // For example, after page 2 was shown this asks for page 3.
                    reqParamsGetAnnList.setPageNo(String.valueOf(currentPage + 1)); // 上拉加载从当前页+1開始加载
                    mPresenter.getAnnList(reqParamsGetAnnList); // 刷新数据
                }
            }
        });
    }

    @Override
    public void updateUi(CarrierGetAnncList carrierGetAnncList) {
        // A null or empty list hides the whole list, even on a pull-up, and shows the empty view.
        // currentPage and totalPage keep their previous values.
        if (carrierGetAnncList != null && carrierGetAnncList.getList() != null &&
                carrierGetAnncList.getList().size() > 0) {
            lvAnn.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            // Integer.parseInt throws NumberFormatException if the server sends a null or
            // non-numeric page value.
            currentPage = Integer.parseInt(carrierGetAnncList.getPageNo()); // 从返回结果中读取当前页
            totalPage = Integer.parseInt(carrierGetAnncList.getTotalPage()); // 从返回结果中读取总页数
            String unreadTotal = carrierGetAnncList.getUnreadTotal(); // 公告未读条数
            // The bar shows only when the count is present and not "0". The raw string is inserted
            // into the format text.
            if (unreadTotal != null && !unreadTotal.equals("0")) {
                rlMsgUnRead.setVisibility(View.VISIBLE);
                String unReadCount = String.format(getResources().getString(R.string.text_unread_count_msg), unreadTotal);
                tvMsgUnReadCount.setText(unReadCount); // 设置公告未读条数
            } else {
                rlMsgUnRead.setVisibility(View.GONE);
            }
            // Page 1 replaces the list; later pages append to it. The adapter is built once on
            // annmList, so clearing here also empties what it shows.
            if (currentPage < 2) {
                annmList.clear();
            }
            if (adapter == null) {
                adapter = new AnnouncementAdapter(this, annmList);
                lvAnn.setAdapter(adapter);
            }
            // The click handler reads annmList by position, so the adapter must keep working on
            // this same list.
            adapter.addItems(carrierGetAnncList.getList()); // 将当前页消息列表从返回结果中添加到adpter
        } else {
            lvAnn.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        lvAnn.onRefreshComplete();
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * 通知刷新未读条数
     */
    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy. Subscribers match on the "get_un_read_count" name.
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
    }

    /**
     * listView的item点击事件
     */
    private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh header takes position 0 of the inner ListView, so list index =
            // position - 1.
            AnnouncementBean anncVo = annmList.get(position - 1);
            // Only items whose read flag is exactly "0" send a mark-read request. Other or empty
            // flags go straight to the details screen.
            if (!TextUtils.isEmpty(anncVo.getHasRead()) && TextUtils.equals(anncVo.getHasRead(), "0")) {
                annmIds = new ArrayList<>();
                annmIds.add(anncVo.getId());
                reqParamsUpdateAnnStatus.setEnterpriseId(enterpriseId);
                reqParamsUpdateAnnStatus.setOrgId(orgId);
                reqParamsUpdateAnnStatus.setUserId(userId);
                reqParamsUpdateAnnStatus.setIds(annmIds);
                reqParamsUpdateAnnStatus.setType("0"); // 指定操作类型, 0代表置为已读
                mPresenter.updateStatus(reqParamsUpdateAnnStatus);
            }
            // 跳转至详情
            Intent intent = new Intent();
            // MessageDetailsActivity reads these extras by key name, so the keys must match what
            // it expects.
            intent.setClass(AnnouncementActivity.this, MessageDetailsActivity.class);
            intent.putExtra("source", 1);
            intent.putExtra("title", anncVo.getTitle());
            intent.putExtra("abstracts", anncVo.getPublisher()); // 给出发布者, 而非摘要
            intent.putExtra("time", anncVo.getPublishTime());
            intent.putExtra("detailsUrl", anncVo.getUrl());
            startActivity(intent);
        }
    }

}
