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
import com.evlerio.yxb.carrier.CarrierGetAnncList;
import com.evlerio.yxb.iView.IViewAnnouncement;
import com.evlerio.yxb.params.ReqParamsGetMsgList;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.presenter.AnnouncementPresenter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Unread-only version of the announcement list. It shares the aty_announcement layout and
 * presenter with AnnouncementActivity.
 */
public class AnnouncementUnReadActivity extends MVPBaseActivity<IViewAnnouncement, AnnouncementPresenter>
        implements IViewAnnouncement {

    /**
     * Set only from non-empty responses. Both start at 0, so a pull-up before any data arrives
     * takes the "loaded all" branch.
     */
    private int currentPage, totalPage;
    private List<String> annmIds;
    private List<AnnouncementBean> annmUnReadList;
    private ReqParamsGetMsgList reqParamsGetAnnmUnReadList;
    private ReqParamsUpdateMsgStatus reqParamsUpdateAnnStatus;
    private AnnouncementAdapter adapter;
    private String enterpriseId; //  企业id
    private String orgId; // 部门id
    private String userId; // 用户 id

    @BindView(id = R.id.lv_ann)
    private PullToRefreshListView lvAnnmUnRead;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    @BindView(id = R.id.rl_msg_unread, click = true)
    private RelativeLayout rlMsgUnRead; // 消息未读条数动态显示栏
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack; // 顶部返回按钮
    @BindView(id = R.id.tv_title)
    private TextView tvTitle; // 顶部文字, 显示“未读公告”, 用此标记可知是“未读”的消息之页
    @BindView(id = R.id.tv_msg_unread_count)
    private TextView tvMsgUnReadCount;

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
        annmUnReadList = new ArrayList<>();
        reqParamsGetAnnmUnReadList = new ReqParamsGetMsgList(this);
        reqParamsUpdateAnnStatus = new ReqParamsUpdateMsgStatus(this);
        // Without account info, the params carry no ids, read filter or paging, but onResume still
        // sends them.
        if (YxbApplication.getAccountInfo() != null) {
            AccountInfo accountInfo = YxbApplication.getAccountInfo();
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            reqParamsGetAnnmUnReadList.setEnterpriseId(enterpriseId); // 企业id
            reqParamsGetAnnmUnReadList.setOrgId(orgId); // 部门id
            reqParamsGetAnnmUnReadList.setUserId(userId); // 用户 id
            // This filter is the only request difference from the full list: the server is asked
            // for unread items only.
            reqParamsGetAnnmUnReadList.setHasRead("0"); // 未读
            reqParamsGetAnnmUnReadList.setPageNo("1"); // 读取第一页
            reqParamsGetAnnmUnReadList.setPageSize("12"); // 页面条数
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_announcement_un_read); // 顶部文字改为“未读公告”
        // The shared layout includes the unread bar. It is hidden here and never shown again, and
        // widgetClick has no case for it.
        rlMsgUnRead.setVisibility(View.GONE); // 此处不显示公告未读条数
        initPullToRefreshText();
        initPullToRefreshView();
        lvAnnmUnRead.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back: // 顶部返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on every return from a detail, starting again from page 1.
        reqParamsGetAnnmUnReadList.setPageNo("1");
        mPresenter.getAnnList(reqParamsGetAnnmUnReadList);
    }

    /**
     * 分别设置上拉和下拉时的文字
     */
    private void initPullToRefreshText() {
        // (true, false) targets the pull-down header; (false, true) targets the pull-up footer.
        ILoadingLayout upLoading = lvAnnmUnRead.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));
        ILoadingLayout downLoading = lvAnnmUnRead.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 设置刷新模式  分别添加上拉和下拉监听
     */
    private void initPullToRefreshView() {
        lvAnnmUnRead.setMode(PullToRefreshBase.Mode.BOTH);
        lvAnnmUnRead.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsGetAnnmUnReadList.setPageNo("1"); // 下拉刷新从第一页開始加载数据
                mPresenter.getAnnList(reqParamsGetAnnmUnReadList); // 刷新数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No more pages. The footer labels switch to "loaded all", and completion is
                // posted so it runs after this refresh callback returns.
                if (currentPage >= totalPage) {
                    lvAnnmUnRead.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvAnnmUnRead.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvAnnmUnRead.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the footer labels and drawable, which the "loaded all" branch may
                    // have overwritten.
                    initPullToRefreshText(); // 分别设置上拉和下拉时的文字
                    // For example, after page 1 was shown this asks for page 2.
                    reqParamsGetAnnmUnReadList.setPageNo(String.valueOf(currentPage + 1)); // 上拉加载从当前页+1開始加载
                    mPresenter.getAnnList(reqParamsGetAnnmUnReadList); // 刷新数据
                }
            }
        });
    }

    @Override
    public void updateUi(CarrierGetAnncList carrierGetAnncList) {
        // A null or empty list hides the whole list and shows the empty view, even on a pull-up.
        // The paging values stay as they were.
        if (carrierGetAnncList != null && carrierGetAnncList.getList() != null &&
                carrierGetAnncList.getList().size() > 0) {
            lvAnnmUnRead.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            // Integer.parseInt throws NumberFormatException on a null or non-numeric page value.
            currentPage = Integer.parseInt(carrierGetAnncList.getPageNo()); // 从返回结果中读取当前页
            totalPage = Integer.parseInt(carrierGetAnncList.getTotalPage()); // 从返回结果中读取总页数
            // Page 1 replaces the list; later pages append. The adapter is built once on
            // annmUnReadList, so clearing empties what it shows.
            if (currentPage < 2) {
                annmUnReadList.clear();
            }
            if (adapter == null) {
                adapter = new AnnouncementAdapter(this, annmUnReadList);
                lvAnnmUnRead.setAdapter(adapter);
            }
            // The click handler indexes annmUnReadList, so the adapter must keep working on this
            // same list.
            adapter.addItems(carrierGetAnncList.getList()); // 将当前页消息列表从返回结果中添加到adpter
        } else {
            lvAnnmUnRead.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        lvAnnmUnRead.onRefreshComplete();
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * listView的item点击事件
     */
    private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh header takes position 0, so list index = position - 1.
            AnnouncementBean anncVo = annmUnReadList.get(position - 1);
            // Only a read flag of exactly "0" sends a mark-read request. The item stays in this
            // list until the next reload.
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
            intent.setClass(AnnouncementUnReadActivity.this, MessageDetailsActivity.class);
            intent.putExtra("source", 1);
            intent.putExtra("title", anncVo.getTitle());
            intent.putExtra("abstracts", anncVo.getPublisher()); // 给出发布者, 而非摘要
            intent.putExtra("time", anncVo.getPublishTime());
            intent.putExtra("detailsUrl", anncVo.getUrl());
            startActivity(intent);
        }
    }

}
