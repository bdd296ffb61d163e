/*
 * Shows leave requests in three pager tabs (发出, 审批, 抄送). Each tab is a pull-to-refresh list whose
 * page, list, adapter and counters live in its own AskLeaveListHolder. One shared request object
 * holds the current tab's operation type, page number, sort, status and type. Tab switches, pulls,
 * sort and filter picks each edit that object and ask the presenter to load. The presenter's
 * results come back through updateListView, which finds the target tab by operation type and
 * writes the pageNo and totalPage that the pull-up handler later reads. A long press opens a
 * bottom delete window, and deleteSuccess reloads page 1. initWidget builds one tab per entry of
 * operationTypeList, so initData must have run first.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.AskForLeaveListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.AskLeaveListBean;
import com.evlerio.yxb.bean.AskLeaveListHolder;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.iView.IViewAskLeaveList;
import com.evlerio.yxb.params.ReqParamsAskLeaveList;
import com.evlerio.yxb.params.ReqParamsDeleteAskLeave;
import com.evlerio.yxb.presenter.AddAskLeaveListPresenter;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.DrawableCenterButton;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;
import com.evlerio.yxb.view.popupwindow.ListPopupWindowController;
import com.evlerio.yxb.view.variousbar.SharePagerBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Acts as the view side of AddAskLeaveListPresenter. The presenter comes from createdPresenter and
 * is reached as mPresenter. The presenter calls back into the IViewAskLeaveList methods below to
 * show results, errors, loading state and refresh completion.
 */
public class AddAskLeaveListActivity extends MVPBaseActivity<IViewAskLeaveList, AddAskLeaveListPresenter> implements IViewAskLeaveList {

    /** 根布局 */
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;
    /** 返回键的中间部分 */
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    /** 变化的页面标题 */
    @BindView(id = R.id.spb_pager_title)
    private SharePagerBar spbPagerTitle;
    /** 中间标题 */
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    /** 右上角的按钮 */
    @BindView(id = R.id.tv_save)
    private TextView tvSave;
    /** 排序 */
    @BindView(id = R.id.rb_sort)
    private DrawableCenterButton rbSort;
    /** 筛选 */
    @BindView(id = R.id.rb_filter)
    private DrawableCenterButton rbFilter;
    /** 点击筛选或排序时的半透灰色背景 */
    @BindView(id = R.id.view_back_70)
    private View viewBack70;
    /** 点击筛选排序后，下方多余的线 */
    @BindView(id = R.id.v_divider_rg)
    private View dividerRg;
    /** RadioGroup包含了筛选和排序按钮 */
    @BindView(id = R.id.rg_client_info)
    private RadioGroup rgGroup;
    /**
     * Holds one page per tab. A page index is the same index into holderList and
     * operationTypeList.
     */
    @BindView(id = R.id.vp_pager)
    private ViewPager vpPager;
    /** 右上角添加请假 */
    @BindView(id = R.id.rl_add, click = true)
    private RelativeLayout rlAdd;
    /** 左上角返回 */
    @BindView(id = R.id.rl_back, click = true)
    private RelativeLayout rlBack;

    /** 上方的三个listview的所有信息 */
    private List<AskLeaveListHolder> holderList;
    /** 三个类型的信息 */
    private List<DataUtil.Holder> operationTypeList;
    /** 排序 */
    private ListPopupWindowController sortWindowController;
    /** 筛选 */
    private FilterController filterController;
    /** 长按列表项弹出的删除操作窗口 */
    private ButtomOperationWindowController buttomOperationWindowController;

    private AlertDialogHelper alertDialogHelper;

    /**
     * Every list load on this screen goes through this one object. Operation type, sort, status
     * and type set by one action stay in place for later loads until another action changes them.
     * Each action resets only the page number.
     */
    private ReqParamsAskLeaveList reqParamsAskLeaveList;
    /**
     * Created on the first long press that passes the delete checks, then reused. Its id and type
     * are overwritten on each such press.
     */
    private ReqParamsDeleteAskLeave reqParamsDeleteAskLeave;

    private String leaveId;

    @Override
    protected AddAskLeaveListPresenter createdPresenter() {
        // Passes this activity as the view, so the presenter can call updateListView,
        // finishRefresh and the other view methods.
        return new AddAskLeaveListPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_ask_leave_list);
    }

    @Override
    public void initData() {
        super.initData();
        // Builds the three tab types. Each entry's id is the operation type sent in the request
        // and matched against result holders. Its position is the tab index, so tab 1 (审批) sends
        // operation type "1".
        operationTypeList = new ArrayList<>();
        String[] ids = {"0","1","2"};
        String[] texts = {"发出","审批","抄送"};
        for(int i=0; i<ids.length; i++) {
            DataUtil.Holder holder = new DataUtil.Holder();
            holder.id = ids[i];
            holder.name = texts[i];
            operationTypeList.add(holder);
        }

        // Starts the request for the logged-in account on the first tab (type "0") and page 1. The
        // account's fields are read directly, so an account must be present when this screen
        // opens.
        reqParamsAskLeaveList = new ReqParamsAskLeaveList(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsAskLeaveList.setUserId(accountInfo.getId());
        reqParamsAskLeaveList.setOrgId(accountInfo.getOrgId());
        reqParamsAskLeaveList.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsAskLeaveList.setOperationType("0");
        reqParamsAskLeaveList.setPageNo("1");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        textViewBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getText(R.string.leave_approval_title));
        tvSave.setText(getText(R.string.leave_approval_title_right));

        // Creates one holder per operation type, in the same order as operationTypeList. Counters
        // start at "0", so nothing counts as loaded until a first result arrives. The pull-up
        // check also sees "0" against "0" as the end of the list.
        holderList = new ArrayList<>();
        for(int i=0; i<operationTypeList.size(); i++) {
            AskLeaveListHolder holder = new AskLeaveListHolder();
            holder.setOperationType(operationTypeList.get(i).id);
            holder.setPageNo("0");
            holder.setTotalPage("0");
            holder.setTotalRecord("0");
            holderList.add(holder);

            // Each tab inflates its own copy of the page layout with no parent. The pager adapter
            // attaches and detaches this root later.
            FrameLayout flListViewRoot = (FrameLayout) getLayoutInflater().inflate(R.layout.v_list_vew_in_viewpager, null);
            PullToRefreshListView listView = (PullToRefreshListView) flListViewRoot.findViewById(R.id.lv_client_share_info);
            RelativeLayout rlEmpty = (RelativeLayout) flListViewRoot.findViewById(R.id.rl_empty_view);
            AskForLeaveListAdapter listAdapter = new AskForLeaveListAdapter(this, this);
            // Both helpers configure only this tab's list. The listeners they add read the shared
            // request, though, so any tab's list loads for whichever operation type is current.
            initPullRefreshText(listView);
            initPullRefreshView(listView);
            listView.setAdapter(listAdapter);

            holder.setRlEmpty(rlEmpty);
            holder.setListAdapter(listAdapter);
            holder.setFlRoot(flListViewRoot);
            holder.setListView(listView);
        }

        // The pager title gets the same three names, with zero counts that are then hidden.
        String[] counts = {"0","0","0"};
        String[] texts = {"发出","审批","抄送"};
        spbPagerTitle.initPagerTitle(counts, texts);
        spbPagerTitle.setCountVisibility(false);
        // A title click first loads the clicked tab's list from page 1, then moves the pager to
        // it.
        spbPagerTitle.setOnPagerChangeListener(new SharePagerBar.OnPagerChangeListener() {
            @Override
            public void onTitleClick(int which) {
                exchangeShareListView(which);
                vpPager.setCurrentItem(which);
            }
        });

        if(alertDialogHelper == null) {
            alertDialogHelper = new AlertDialogHelper(this, new ISimpleDialogSureListener() {
                @Override
                public void onSured(String tag) {
                    if(leaveId != null) {
                    }
                }
            });
        }

        // Runs last because the pager adapter reads holderList, which the loop above fills.
        initPager();
        initRadioGroup();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only rl_back and rl_add are bound with click = true. Back closes the screen. Add opens
        // AskForLeaveActivity, and the list is refreshed on return through onResume.
        switch(v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                Intent intent = new Intent(AddAskLeaveListActivity.this, AskForLeaveActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab from page 1 with the current filter and sort each time the
        // screen returns, for example after adding a request.
        reqParamsAskLeaveList.setPageNo("1");
        mPresenter.getlistData(reqParamsAskLeaveList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void deleteSuccess() {
        // Reloads from page 1 with the other parameters as they stand.
        reqParamsAskLeaveList.setPageNo("1");
        mPresenter.getlistData(reqParamsAskLeaveList);
    }

    @Override
    public void deleteFail(String msg) {
        // Shows the presenter's failure message as a toast. The list is left as it was.
        UiUtil.showToast(this, msg);
    }

    @Override
    public void updateListView(AskLeaveListHolder askLeaveListHolder) {
        // A null or empty result shows the empty view for that tab only. An empty first page also
        // empties its adapter and resets its page values; a later one leaves them in place.
        if(askLeaveListHolder.getList() == null || askLeaveListHolder.getList().isEmpty()) {
            for (AskLeaveListHolder a : holderList) {
                if(a.getOperationType().equals(askLeaveListHolder.getOperationType())) {
                    a.getRlEmpty().setVisibility(View.VISIBLE);
                    String pageNo = askLeaveListHolder.getPageNo();
                    // A missing page number counts as a first page here. A null or "1" pageNo
                    // clears the tab. A "3" keeps the items already loaded and only shows the
                    // empty view over them.
                    if (pageNo == null || Integer.parseInt(pageNo) <= 1) {
                        List<AskLeaveListBean> emptyList = new ArrayList<>();
                        a.setList(emptyList);
                        a.getListAdapter().setItems(emptyList);
                        a.setPageNo("0");
                        a.setTotalPage("0");
                        a.setTotalRecord("0");
                    }
                    break;
                }
            }
            return;
        }

        // Copies the result's operation type onto each item before the items reach an adapter.
        for(AskLeaveListBean a : askLeaveListHolder.getList()) {
            a.setOperationType(askLeaveListHolder.getOperationType());
        }
        // Updates only the holder whose operation type equals the result's. A result that arrives
        // after a tab switch still lands in its own tab, not the visible one.
        for(final AskLeaveListHolder a : holderList) {
            //如果是一样的数据
            if(a.getOperationType().equals(askLeaveListHolder.getOperationType())) {
                a.getRlEmpty().setVisibility(View.GONE);
                //如果是加载更多的
                if(Integer.parseInt(askLeaveListHolder.getPageNo()) > 1) {
                    a.getListAdapter().addItems(askLeaveListHolder.getList());
                    a.setPageNo(askLeaveListHolder.getPageNo());
                }
                //如果是刷新
                else {
                    // Page 1 replaces the holder's list and the adapter items and takes all three
                    // counters from the result. The holder's list is what the long-press handler
                    // indexes into.
                    a.setList(askLeaveListHolder.getList());
                    a.getListAdapter().setItems(askLeaveListHolder.getList());
                    a.setPageNo(askLeaveListHolder.getPageNo());
                    a.setTotalPage(askLeaveListHolder.getTotalPage());
                    a.setTotalRecord(askLeaveListHolder.getTotalRecord());
                }
            }
        }
    }

    @Override
    public void startApproval(AskLeaveListBean bean) {
        // Opens the approval screen with the whole item under the "askApply" extra, the same key
        // the detail screen receives.
        Intent intent = new Intent(this, ApprovalProcessActivity.class);
        intent.putExtra("askApply", bean);
        startActivity(intent);
    }

    @Override
    public void showEmptyView() {
        // Picks the tab by the request's current operation type, i.e. the tab most recently asked
        // for.
        for (AskLeaveListHolder a : holderList) {
            if(a.getOperationType().equals(reqParamsAskLeaveList.getOperationType())) {
                a.getRlEmpty().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        UiUtil.showToast(this, errorMsg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // True shows the round progress dialog; false dismisses it.
        if(flag) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void finishRefresh() {
        // Ends the pull animation only on the current tab's list. onRefreshComplete is posted to
        // the list's message queue rather than called directly, so it runs after the current
        // callback has returned.
        for(AskLeaveListHolder a : holderList) {
            if(a.getOperationType().equals(reqParamsAskLeaveList.getOperationType())) {
                final AskLeaveListHolder finalA = a;
                a.getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        finalA.getListView().onRefreshComplete();
                    }
                });
            }
        }

    }

    private void initPullRefreshText(PullToRefreshListView listview) {
        // The proxy for (true, false) is the pull-down header and the one for (false, true) is the
        // pull-up footer. The footer gets the flip drawable back here because the all-loaded state
        // below sets it to null.
        ILoadingLayout upLoading = listview.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));// 刚下拉时提示文本
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start)); // 下拉到一定距离时提示文本
        upLoading.setRefreshingLabel(getString(R.string.is_loading)); // 刷新中提示文本

        ILoadingLayout downLoading = listview.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));// 刚上拉时提示文本
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more)); // 上拉到一定距离时提示文本
        downLoading.setRefreshingLabel(getString(R.string.is_loading)); // 刷新中提示文本
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }
    private void initPullRefreshView(PullToRefreshListView listview) {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsAskLeaveList.setPageNo("1");
                mPresenter.getlistData(reqParamsAskLeaveList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up works on the current tab's holder. Once its pageNo has reached
                // totalPage, no request is sent. For example, pageNo "3" with totalPage "3" stops,
                // and so does "0" with "0" after an empty first page. Both counters must parse as
                // integers.
                for(AskLeaveListHolder a : holderList) {
                    if(a.getOperationType().equals(reqParamsAskLeaveList.getOperationType())) {
                        if(Integer.parseInt(a.getPageNo()) >= Integer.parseInt(a.getTotalPage())) {
                            final AskLeaveListHolder finalA1 = a;
                            // Swaps every footer label to the all-loaded text and drops the
                            // drawable. It then completes the refresh so the footer leaves its
                            // refreshing state without a request.
                            a.getListView().post(new Runnable() {
                                @Override
                                public void run() {
                                    ILoadingLayout loading = finalA1.getListView().getLoadingLayoutProxy(false, true);
                                    loading.setReleaseLabel(getString(R.string.is_loaded_all));// 上拉到一定距离时提示文本
                                    loading.setPullLabel(getString(R.string.is_loaded_all)); // 刚上拉时提示文本
                                    loading.setRefreshingLabel(getString(R.string.is_loaded_all)); // 刷新中提示文本
                                    loading.setLoadingDrawable(null);
                                    finalA1.getListView().onRefreshComplete();
                                }
                            });
                        } else {
                            // Restores the normal pull-up labels, which an earlier end-of-list
                            // pull may have replaced. The next page is the tab's page plus one:
                            // with pageNo "2" page 3 is requested.
                            initPullRefreshText(a.getListView());
                            reqParamsAskLeaveList.setPageNo(String.valueOf(Integer.parseInt(a.getPageNo()) + 1));
                            mPresenter.getlistData(reqParamsAskLeaveList);
                        }
                    }
                }
            }
        });
        // Looks up the tapped item in the current tab's adapter, using the row id cast to int as
        // the position. It then opens AskLeaveDetailActivity with that item under "askApply".
        listview.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                for(AskLeaveListHolder a : holderList) {
                    if(a.getOperationType().equals(reqParamsAskLeaveList.getOperationType())) {
                        AskLeaveListBean bean = (AskLeaveListBean) a.getListAdapter().getItem((int) id);
                        Intent intent = new Intent(AddAskLeaveListActivity.this, AskLeaveDetailActivity.class);
                        intent.putExtra("askApply", bean);
                        startActivity(intent);
                    }
                }
            }
        }) ;
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // On tab "1" nothing happens. On tab "0", an item whose status is "1" is not
                // offered for deletion. On tab "2", any item is. Returning true in every case
                // means a long press never also fires the item click.
                for(AskLeaveListHolder a : holderList) {
                    if(a.getOperationType().equals(reqParamsAskLeaveList.getOperationType())) {
                        //已审批的不能删除
                        if(a.getOperationType().equals("1")) {
                            break;
                        }
                        // The item is read from the holder's list at the index given by the row id
                        // l. That list is the one stored by the page-1 branch of updateListView.
                        if(!a.getOperationType().equals("2") && a.getList().get((int) l).getStatus().equals("1")) {
                            break;
                        }

                        if(reqParamsDeleteAskLeave == null) {
                            reqParamsDeleteAskLeave = new ReqParamsDeleteAskLeave(AddAskLeaveListActivity.this);
                        }
                        // The id of the pressed item is written before the window is shown, so the
                        // window's delete action always sends the most recently long-pressed item.
                        reqParamsDeleteAskLeave.setId(a.getList().get((int) l).getId());

                        if(buttomOperationWindowController == null) {
                            // The window is built once with a single delete option. Picking it
                            // hands the shared delete request to the presenter as it stands at
                            // that moment. Cancel does nothing.
                            buttomOperationWindowController = new ButtomOperationWindowController(AddAskLeaveListActivity.this, new String[]{getString(R.string.delete)}, new ButtomOperationWindowController.OnDismiss() {
                                @Override
                                public void onOperation(int which) {
                                    mPresenter.deleteAskLeave(reqParamsDeleteAskLeave);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        // Items on tab "2" are deleted with type "1" and items on tab "0" with
                        // type "0". Tab "1" never reaches this point.
                        if(a.getOperationType().equals("2")) {
                            reqParamsDeleteAskLeave.setType("1");
                        } else {
                            reqParamsDeleteAskLeave.setType("0");
                        }
                        buttomOperationWindowController.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                    }
                }
                return true;
            }
        });
    }
    private void initPager() {
        // Reuses the roots inflated in initWidget instead of inflating per page. A tab keeps its
        // list view and adapter while detached and shows the same items when it is added back.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return holderList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(holderList.get(position).getFlRoot());
                return holderList.get(position).getFlRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(holderList.get(position).getFlRoot());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its root view itself, which matches what instantiateItem
                // returns.
                return view == object;
            }
        };
        vpPager.setAdapter(pagerAdapter);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe to a page moves the title highlight and reloads that tab from page 1.
                spbPagerTitle.exchangeTitleVisibility(position);
                exchangeShareListView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager is already at item 0, so this selection does not fire onPageSelected. The
        // first load comes from onResume, using the type "0" set in initData.
        vpPager.setCurrentItem(0);
    }
    /**
     * 切换listview
     * 切换请求的类型并重新加载列表
     *
     * @param which 第几个listview显示出来，之前显示着的不进行处理
     */
    private void exchangeShareListView(int which) {
        // The operation type changes and the page restarts at 1. Sort and filter carry over to the new tab.
        reqParamsAskLeaveList.setOperationType(operationTypeList.get(which).id);
        reqParamsAskLeaveList.setPageNo("1");
        mPresenter.getlistData(reqParamsAskLeaveList);
    }
    private void initRadioGroup() {
        // Sort and filter share one RadioGroup. Each window's dismiss clears the check, so the
        // same button fires this listener again on its next tap. clearCheck also calls the
        // listener with nothing checked, and the two isChecked tests ignore that case.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(group == rgGroup) {
                    if(rbSort.isChecked()) {
                        rbSort.setTextColor(getColorById(R.color.c_emphasize_blue));
                        onRBSortChecked();
                    } else if(rbFilter.isChecked()) {
                        rbFilter.setTextColor(getColorById(R.color.c_emphasize_blue));
                        onRBFilterChecked();
                    }
                }
            }
        });
    }
    private void onRBSortChecked() {
        // Builds the sort window on first use from two resource arrays read by index.
        // ask_leave_sort_name must therefore have at least as many entries as ask_leave_sort_id.
        if (sortWindowController == null) {
            List<SortBean> list = new ArrayList<>();

            String[] ids = getResources().getStringArray(R.array.ask_leave_sort_id);
            String[] texts = getResources().getStringArray(R.array.ask_leave_sort_name);

            for(int i=0; i<ids.length; i++) {
                SortBean sortBean = new SortBean();
                sortBean.setId(ids[i]);
                sortBean.setText(texts[i]);
                list.add(sortBean);
            }

            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v_sort_window_listview, null);
            sortWindowController = new ListPopupWindowController(AddAskLeaveListActivity.this, linearLayout, list) {
                @Override
                public void onWindowDismiss() {
                    rbSort.setTextColor(getColorById(R.color.c_main));
                    rgGroup.clearCheck();
                    viewBack70.setVisibility(View.GONE);
                }

                @Override
                public void onItemClick(List<SortBean> items) {
                    // Each checked entry shows its text on the sort button, sets its id as the
                    // sort, and reloads from page 1. Status and type filters stay as they were.
                    for (SortBean c : items) {
                        if (c.isChecked()) {
                            rbSort.setText(c.getText());
                            reqParamsAskLeaveList.setSort(c.getId());
                            reqParamsAskLeaveList.setPageNo("1");
                            mPresenter.getlistData(reqParamsAskLeaveList);
                        }
                    }
                }
            };
            // Anchors the window to the divider under the radio group.
            sortWindowController.init(dividerRg);
        }
        sortWindowController.showWindow();
        // The grey backdrop appears with the window and is hidden again in onWindowDismiss.
        viewBack70.setVisibility(View.VISIBLE);
    }
    private void onRBFilterChecked() {
        // Builds the filter on first use with two groups. Group id "0" holds statuses and group id
        // "1" holds leave types. Every option records its group id as parentId, and OnFilterUpdate
        // maps a CheckedBean's typeId back onto these two ids.
        if(filterController == null) {
            ItemsBean statusBean = new ItemsBean();//主体状态
            statusBean.setId("0");
            statusBean.setTitle(getResources().getString(R.string.leave_approval_status));
            List<ItemsSubBean> subBeanList = new ArrayList<>();
            statusBean.setSub(subBeanList);

            String[] statusIds = getResources().getStringArray(R.array.ask_leave_status_id);
            String[] statusNames = getResources().getStringArray(R.array.ask_leave_status_name);

            for(int i=0; i<statusIds.length; i++) {
                ItemsSubBean statusSubBean = new ItemsSubBean();
                statusSubBean.setId(statusIds[i]);
                statusSubBean.setTitle(statusNames[i]);
                statusSubBean.setParentId(statusBean.getId());

                statusBean.getSub().add(statusSubBean);
            }


            ItemsBean typeItemsBean = new ItemsBean();
            typeItemsBean.setId("1");
            typeItemsBean.setTitle(getResources().getString(R.string.leave_approval_type));
            List<ItemsSubBean> subBeanList1 = new ArrayList<>();
            typeItemsBean.setSub(subBeanList1);

            String[] typeIds = getResources().getStringArray(R.array.ask_leave_id);
            String[] typeNames = getResources().getStringArray(R.array.ask_leave_name);
            for(int i=0; i<typeIds.length; i++) {
                ItemsSubBean typeSubBean = new ItemsSubBean();
                typeSubBean.setId(typeIds[i]);
                typeSubBean.setTitle(typeNames[i]);
                typeSubBean.setParentId(typeItemsBean.getId());

                typeItemsBean.getSub().add(typeSubBean);
            }

            List<ItemsBean> filterBeans = new ArrayList<>();

            filterBeans.add(statusBean);
            filterBeans.add(typeItemsBean);

            filterController = new FilterController(AddAskLeaveListActivity.this, filterBeans) {
                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {
                    // A null list changes nothing and sends no request. An empty list clears both
                    // status and type. Otherwise only the groups present are set, so a group left
                    // out keeps its earlier value. For example, checking only a type option
                    // updates type and leaves the status filter in place.
                    if(checkedBeans != null) {
                        if(checkedBeans.isEmpty()) {
                            reqParamsAskLeaveList.setStatus(null);
                            reqParamsAskLeaveList.setType(null);
                        } else {
                            for (CheckedBean c : checkedBeans) {
                                switch (c.getTypeId()) {
                                    case "0":
                                        reqParamsAskLeaveList.setStatus(c.getOptionId());
                                        break;
                                    case "1":
                                        reqParamsAskLeaveList.setType(c.getOptionId());
                                        break;
                                }
                            }
                        }
                        // The filtered request starts again at page 1.
                        reqParamsAskLeaveList.setPageNo("1");
                        mPresenter.getlistData(reqParamsAskLeaveList);
                    }
                }
                @Override
                public void onWindowDismiss() {
                    // Mirrors the sort window's dismiss: restores the button colour, clears the
                    // radio check so the button can fire again, and hides the backdrop.
                    rbFilter.setTextColor(getColorById(R.color.c_main));
                    rgGroup.clearCheck();
                    viewBack70.setVisibility(View.GONE);
                }
            };
            filterController.initAnchor(dividerRg);
        }
        filterController.showWindow();
        viewBack70.setVisibility(View.VISIBLE);
    }

}
