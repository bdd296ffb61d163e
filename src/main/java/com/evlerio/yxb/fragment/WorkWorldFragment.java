/*
 * Shows a paged feed of work-world posts in a pull-to-refresh list and keeps it in step with other
 * screens. On first view creation it builds the views and an empty backing list, fills one shared
 * request object from the account info, and asks the presenter for page 1. The presenter answers
 * through the IViewWorkWorld callbacks, mainly updateListUi, which replaces or extends the list.
 * Pulling down reloads page 1, and pulling up asks for the next page until totalPage is reached.
 * EventBus events reload the feed, filter it by topic, or patch one item's like and comment
 * figures in place.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.WorkWorldDetailActivity;
import com.evlerio.yxb.adapter.WorkWorldAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.WorkWorldContentBean;
import com.evlerio.yxb.bean.WorkWorldUpdateBean;
import com.evlerio.yxb.carrier.CarrierGetWorkWorldList;
import com.evlerio.yxb.iView.IViewWorkWorld;
import com.evlerio.yxb.params.ReqParamsGetWorkWorldList;
import com.evlerio.yxb.presenter.WorkWorldPresenter;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description :创作世界首页数据展示及互动
 */

public class WorkWorldFragment extends MVPBaseFragment<IViewWorkWorld, WorkWorldPresenter> implements IViewWorkWorld {
    private AlertDialogHelper mAlerDialogHelper;
    private View rootView;
    private PullToRefreshListView lvWorkWorld;
    /**
     * One request object is mutated and reused by every load, so a topic set by the filter event
     * stays in force for later pull-down refreshes and page loads until another event changes it.
     */
    private ReqParamsGetWorkWorldList reqParams;
    private WorkWorldAdapter adapter;
    private RelativeLayout rlDataEmpty;                 //数据为空时做出提示
    private String enterpriseId;                        //企业id
    private String orgId;                               //用户所属组织id
    private String userId;                              //用户id
    /**
     * The adapter holds this same list instance, so it is cleared and appended in place and then
     * only notifyDataSetChanged is needed.
     */
    private List<WorkWorldContentBean> workWorldContentList;//创作世界数据Bean集合
    /**
     * Advanced only from a server response in updateListUi, or reset to 1 on pull-down; pull-up
     * compares it with totalPage to decide whether to request more.
     */
    private int currentPage;                            //当前页
    private int totalPage;                              //总页数
    private int operationIndex;

    @Override
    protected WorkWorldPresenter createdPresenter() {
        // Stores the presenter in mPresenter as well as returning it, bound to the hosting
        // activity.
        mPresenter = new WorkWorldPresenter(mActivity);
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so setup and the first load run only once;
        // later calls reuse the same view tree, list and data without reloading. EventBus
        // registration below runs on every call and is paired with the unregister in
        // onDestroyView, so events arrive only while a view exists.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_world, container, false);
            //初始化UI相关
            initView();
            //初始化相关数据
            initData();
            //设置请求参数
            setReqParams();
            //加载网络数据
            mPresenter.getWorkWorldList(reqParams);
        } else {
            // A view can have only one parent, so the cached view is detached from its old parent
            // before being returned for reattachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        //注册EventBus
        EventBus.getDefault().register(this);
        return rootView;
    }


    @Override
    public void updateListUi(CarrierGetWorkWorldList data) {
        // A non-empty result shows the list; a null or empty one shows the empty view and leaves
        // the list, currentPage and totalPage unchanged.
        if (data != null &&
                data.getList() != null &&
                data.getList().size() > 0) {
            lvWorkWorld.setVisibility(View.VISIBLE);
            rlDataEmpty.setVisibility(View.GONE);
            // Page 1 replaces the content and later pages append. For example, pageNo "3" with
            // totalPage "5" appends, sets currentPage 3, and the next pull-up asks for page 4.
            if (Integer.parseInt(data.getPageNo()) < 2) {
                workWorldContentList.clear();
            }
            workWorldContentList.addAll(data.getList());
            currentPage = Integer.parseInt(data.getPageNo());
            totalPage = Integer.parseInt(data.getTotalPage());
            // The adapter is created on the first non-empty response with the shared list; after
            // that, only a change notification is needed.
            if (adapter == null) {
                adapter = new WorkWorldAdapter(mActivity, workWorldContentList);
                lvWorkWorld.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            lvWorkWorld.setVisibility(View.GONE);
            rlDataEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        // Ends the refresh animation of whichever header or footer started the load.
        lvWorkWorld.onRefreshComplete();
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Delegates to the helper built in initView, so it must not run before the view exists.
        mAlerDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }


    //====================================================================================================================
    //接收EventBus

    /**
     * @param event
     * @description :接收EventBus消息
     */
    public void onEventMainThread(Event event) {
        // Dispatches on the event's flag string; unknown flags are ignored.
        if (event != null) {
            switch (event.getEventFlag()) {
                case "add_work_world":
                    // After a new post, the feed returns to page 1 with no topic filter, so the
                    // unfiltered list is reloaded.
                    reqParams.setPageNo("1");
                    reqParams.setTopicId(null);
                    mPresenter.getWorkWorldList(reqParams);
                    break;
                case "event_refresh_work_world_em"://刷新点赞区域、评论区域数据
                    WorkWorldUpdateBean workWorldUpdateBean = (WorkWorldUpdateBean) event.getData();
                    // The index comes from the detail screen, and both the range check and the id
                    // comparison must pass. If the list was reloaded meanwhile, for example index
                    // 5 with only 3 items, or a different post at that index, nothing is changed.
                    if (adapter != null && workWorldUpdateBean.getOperationIndex() < adapter.getCount()) {
                        WorkWorldContentBean workWorldContentBean =
                                adapter.getItem(workWorldUpdateBean.getOperationIndex());
                        if (workWorldUpdateBean.getId().equals(workWorldContentBean.getId())) {
                            workWorldContentBean.setEmCount(workWorldUpdateBean.getEmCount());
                            workWorldContentBean.setCommentCount(workWorldUpdateBean.getCommentCount());
                            workWorldContentBean.setIsEm(workWorldUpdateBean.getIsEm());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case "event_filter_work_world_by_topic_id":
                    // A topic change restarts paging at page 1 with the given id, which may be
                    // null.
                    String topicId = (String) event.getData();
                    reqParams.setPageNo("1");
                    reqParams.setTopicId(topicId);
                    mPresenter.getWorkWorldList(reqParams);
                    break;
                default:
                    break;
            }
        }
    }

    //====================================================================================================================

    /**
     * @description :初始化相关UI控件
     */
    private void initView() {
        lvWorkWorld = (PullToRefreshListView) rootView.findViewById(R.id.lv_work_world);
        lvWorkWorld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the list's header row, item positions run one ahead of adapter indices.
                // That is why position - 1 is sent as OPERATION_INDEX, the index the refresh event
                // later looks up in the adapter.
                WorkWorldContentBean workWorldContentBean = (WorkWorldContentBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, WorkWorldDetailActivity.class);
                intent.putExtra("WORK_WORLD_CONTENT_BEAN", workWorldContentBean);
                intent.putExtra("IS_SHOW_COMMENT", true);
                intent.putExtra("OPERATION_INDEX", position - 1);
                mActivity.startActivity(intent);
            }
        });
        rlDataEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);

        //初始化弹出AlerDialog方法
        mAlerDialogHelper = new AlertDialogHelper(mActivity);
    }

    /**
     * @description :初始化相关数据
     */
    private void initData() {
        // Must exist before setReqParams fills it and before the first load uses it.
        reqParams = new ReqParamsGetWorkWorldList(mActivity);
        //创建显示数据的集合
        if (workWorldContentList == null) {
            // Creates the list on first use and empties it otherwise, so the backing list keeps
            // one identity for the adapter.
            workWorldContentList = new ArrayList<>();
        } else {
            workWorldContentList.clear();
        }
        //下拉刷新上拉加载的文字描述
        initPullToRefreshText();
        //设置PullToRefreshListView相关属性
        initPullToRefreshView();
    }

    /**
     * @description :设置请求参数
     */
    private void setReqParams() {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // Without account info no fields are set, not even the page, yet onCreateView still sends
        // the request.
        if (accountInfo != null) {
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            reqParams.setEnterpriseId(enterpriseId);
            reqParams.setOrgId(orgId);
            reqParams.setUserId(userId);
            reqParams.setTopicId(null);
            currentPage = 1;
            reqParams.setPageNo(String.valueOf(currentPage));
            // Twelve items per page.
            reqParams.setPageSize("12");
        }
    }

    /**
     * @description :下拉刷新上拉加载的文字描述
     */
    private void initPullToRefreshText() {
        // 下拉刷新及上拉加载更多时候的状态现实
        ILoadingLayout loadRefreshLabels = lvWorkWorld.getLoadingLayoutProxy(true, false);
        loadRefreshLabels.setPullLabel(getString(R.string.is_pull_down_refresh)); // 刚下拉时，显示的提示
        loadRefreshLabels.setReleaseLabel(getString(R.string.is_refresh_start)); // 下来达到一定距离时，显示的提示
        loadRefreshLabels.setRefreshingLabel(getString(R.string.is_refreshing)); // 刷新时

        // These footer labels are also set again by the pull-up handler before each page load,
        // because reaching the last page overwrites them with the "loaded all" text.
        ILoadingLayout loadMoreLabels = lvWorkWorld.getLoadingLayoutProxy(false, true);
        loadMoreLabels.setPullLabel(getString(R.string.is_pull_down_load));
        loadMoreLabels.setReleaseLabel(getString(R.string.is_pull_load_more));
        loadMoreLabels.setRefreshingLabel(getString(R.string.is_loading));
        loadMoreLabels.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * @description :设置PullToRefreshListView相关属性
     */
    private void initPullToRefreshView() {
        // Enables both pull-down refresh and pull-up loading.
        lvWorkWorld.setMode(PullToRefreshBase.Mode.BOTH);
        lvWorkWorld.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override //下拉刷新
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                reqParams.setPageNo(String.valueOf(currentPage));
                mPresenter.getWorkWorldList(reqParams);
            }

            @Override //上拉加载
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops when the last page is loaded, for example currentPage 5 and totalPage 5.
                // It also stops before any successful load, since totalPage starts at 0 and 1 >=
                // 0. Completion is posted so it runs after this refresh callback returns.
                if (currentPage >= totalPage) {
                    lvWorkWorld.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loadMoreLabels = lvWorkWorld.getLoadingLayoutProxy(false, true);
                            loadMoreLabels.setReleaseLabel(getString(R.string.is_loaded_all));
                            loadMoreLabels.setPullLabel(getString(R.string.is_loaded_all));
                            loadMoreLabels.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loadMoreLabels.setLoadingDrawable(null);
                            lvWorkWorld.onRefreshComplete();
                        }
                    });
                } else {
                    initPullToRefreshText();
                    // Requests the next page without advancing currentPage; updateListUi sets it
                    // from the response.
                    reqParams.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getWorkWorldList(reqParams);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Matches the registration done in onCreateView.
        super.onDestroyView();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
