/*
 * Shows a paged, pull-to-refresh list of visit records for one or more users, with two tabs: in
 * progress (status "0") and finished (status "1"), where the finished tab is filtered to a single
 * day chosen through the month changer bar. Every user action edits the one shared
 * ReqParamVisitRecord (page number, status, user ids, filter time) and hands it to the presenter,
 * which answers through the IViewVisitRecord callbacks such as updateVisitRecordListView,
 * onListViewFinishRefresh and onDeleteSuccess. The user strip at the top and contactsList are kept
 * in step: contactsList preloads SelectContactConfig.tempSelectCache before the contact picker
 * opens, and the picker's result rebuilds the strip, the list and the requested user ids. An
 * EventBus subscription, registered in setRootView and dropped in onDestroy, resets the screen to
 * the current user's in-progress list when an "end_visit" event arrives.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.VisitRecordListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.VisitRecordList;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewVisitRecord;
import com.evlerio.yxb.params.ReqParamVisitRecord;
import com.evlerio.yxb.presenter.VisitRecordPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.DatePickerDial;
import com.evlerio.yxb.view.monthchangebar.Date;
import com.evlerio.yxb.view.monthchangebar.MonthChangerBar;
import com.evlerio.yxb.view.monthchangebar.OnDate;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 拜访记录的activity
 */
public class VisitRecordActivity extends MVPBaseActivity<IViewVisitRecord, VisitRecordPresenter>
        implements IViewVisitRecord {
    /**
     * Request code for the contact picker started in onChangerClick; onActivityResult acts only on
     * this code and ignores any other.
     */
    private static final int REQUEST_CODE_SELECT_CONTACT = 2;

    /**
     * 返回按钮
     */
    @BindView(id = R.id.rl_back, click = true)
    private RelativeLayout rlBack;

    /**
     * 标题
     */
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;

    /**
     * 空view
     */
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    /**
     * 拜访客户列表
     */
    @BindView(id = R.id.lv_visit_record_list)
    private PullToRefreshListView lvVisitRecordList;

    /**
     * 收纳器
     */
    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout scrollChangerBar;

    /**
     * 正在拜访按钮
     */
    @BindView(id = R.id.tv_visiting_client, click = true)
    private TextView tvVisitingClient;

    /**
     * 已拜访按钮
     */
    @BindView(id = R.id.tv_visited_client, click = true)
    private TextView tvVisitedClient;

    /**
     * 添加按钮
     */
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlAdd;

    /**
     * 日期切换按钮
     */
    @BindView(id = R.id.mcb_date_changer)
    private MonthChangerBar mcbDateChanger;

    /**
     * Page numbers parsed from the last non-empty response in updateVisitRecordListView;
     * onPullUpToRefresh compares them to decide whether another page exists. Both start at 0, so a
     * pull-up before any result arrives sees 0 >= 0 and only shows the loaded-all labels.
     */
    private int currentPage;
    private int totalPage;

    private ScrollChangerBarController scrollChangerBarController;
    private VisitRecordListAdapter visitRecordListAdapter;
    /**
     * The single request object every fetch reuses: created in initData, replaced in onEvent, and
     * mutated in place everywhere else, so user ids, status and filter time carry over between
     * fetches until something overwrites them.
     */
    private ReqParamVisitRecord reqParamVisitRecord;
    /**
     * Built on the first tap on the date text and reused afterwards, being re-seeded with initDate
     * on each later tap.
     */
    private DatePickerDial datePickerDial;
    /**
     * Row id saved by the long press so the delete callback, which receives only the menu index,
     * knows which adapter item to delete.
     */
    private int currentItem;
    /**
     * Created on the first long press and reused; its delete callback reads currentItem when the
     * option is chosen rather than capturing a row, so it always acts on the latest long press.
     */
    private ButtomOperationWindowController buttomOperationWindowController;

    /**
     * Users currently shown in the scroll bar, in the same order; copied into
     * SelectContactConfig.tempSelectCache so the picker opens with them preselected. Holds only
     * the current user after initWidget.
     */
    private List<Contacts> contactsList = new ArrayList<>();

    /**
     * Anchor view for the bottom popups, both the delete menu and the date picker dialog.
     */
    @BindView(id = R.id.ll_aty_root)
    private LinearLayout llRoot;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_visit_record);
        // Registering here lets onEvent receive end_visit events for the whole life of the
        // activity; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        this.mPresenter.initData();
        // Sets up the first request: page 1, status "0" and only the logged-in user's id. No fetch
        // happens here; the first load comes from onResume, which runs after this.
        this.reqParamVisitRecord = new ReqParamVisitRecord(this);
        this.reqParamVisitRecord.setPageNo("1");
        String[] users = {YxbApplication.getAccountInfo().getId()};
        reqParamVisitRecord.setUserId(users);
        reqParamVisitRecord.setStatus("0");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rlAdd.setVisibility(View.GONE);
        tvMiddle.setText(this.getString(R.string.text_visit_record));
        // The screen starts on the in-progress tab, shown by giving its text the emphasis color
        // while the other tab keeps the normal color.
        tvVisitingClient.setTextColor(this.getColorById(R.color.c_emphasize_blue));
        tvVisitedClient.setTextColor(this.getColorById(R.color.c_main));

        // 初始化收纳器
        this.scrollChangerBarController = new ScrollChangerBarController(this, scrollChangerBar);
        this.scrollChangerBarController.setOnViewsClickListener(onScrollChangerViewsClicks);
        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<ItemsOfScrollView>();
        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
        // The strip starts with a single "me" entry built from the logged-in account's id and head
        // image, and contactsList gets a matching Contacts entry (also carrying the org id) so the
        // picker opens with that user preselected.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        itemsOfScrollView.setId(accountInfo.getId());
        itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
        itemsOfScrollView.setText(this.getString(R.string.me));
        itemsOfScrollViews.add(itemsOfScrollView);

        Contacts contacts = new Contacts();
        contacts.setId(accountInfo.getId());
        contacts.setUsersName(this.getString(R.string.me));
        contacts.setOrgId(accountInfo.getOrgId());
        contacts.setHeadImg(accountInfo.getHeadImg());
        this.contactsList.add(contacts);

        this.scrollChangerBarController.toScrollView(itemsOfScrollViews);

        // 初始化下拉列表
        initPullRefreshText();
        initPullRefreshView();
    }

    /**
     * 初始化下拉条
     */
    private void initPullRefreshText() {
        // getLoadingLayoutProxy(true, false) addresses only the pull-down header, while (false,
        // true) below addresses only the footer. This method is also called from onPullUpToRefresh
        // to restore the footer labels and drawable after the loaded-all state replaced them.
        ILoadingLayout upLoading = lvVisitRecordList.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(this.getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(this.getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(this.getString(R.string.is_loading));
        // 底部刷新文字设置
        ILoadingLayout downLoading = lvVisitRecordList.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(this.getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(this.getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(this.getString(R.string.is_loading));
        // 设置加载动画
        downLoading.setLoadingDrawable(this.getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 初始化下拉列表
     */
    private void initPullRefreshView() {
        // 设置刷新模式
        this.lvVisitRecordList.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听事件
        this.lvVisitRecordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always restarts at page 1; when the response reports page "1",
                // updateVisitRecordListView replaces the adapter's items instead of appending.
                reqParamVisitRecord.setPageNo("1");
                mPresenter.getVisitRecordList(reqParamVisitRecord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 3 of 3 has loaded, currentPage = 3 and totalPage = 3, so no
                // request is sent and the footer labels all switch to the loaded-all text with no
                // drawable. The work is posted to the list so it runs after the current refresh
                // callback returns, and onRefreshComplete then ends the refreshing state.
                if (currentPage >= totalPage) {
                    lvVisitRecordList.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvVisitRecordList.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(VisitRecordActivity.this.getString(R.string.is_loaded_all));
                            loading.setPullLabel(VisitRecordActivity.this.getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(VisitRecordActivity.this.getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvVisitRecordList.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the normal footer labels in case an earlier pull-up replaced them,
                    // then requests the page after currentPage, e.g. currentPage = 1 sends "2",
                    // which updateVisitRecordListView appends because it is not "1".
                    initPullRefreshText();
                    reqParamVisitRecord.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getVisitRecordList(reqParamVisitRecord);
                }
            }
        });
        // 拜访记录列表单点事件
        this.lvVisitRecordList.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到拜访记录详细页面
                Intent intent = new Intent(VisitRecordActivity.this, VisitRecordDetailActivity.class);
                // The adapter item is looked up by the row id rather than the position, and the
                // chosen VisitRecordVo is passed whole under the "client" extra to the detail
                // screen.
                VisitRecordVo visitRecordVo = (VisitRecordVo) visitRecordListAdapter.getItem(Long.valueOf(id).intValue());
                intent.putExtra("client", visitRecordVo);
                startActivity(intent);
            }
        });

        //拜访记录列表长点事件
        lvVisitRecordList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletion is offered only on the finished tab (status "1"); on the in-progress
                // tab the method returns false, leaving the long press unconsumed and showing no
                // menu.
                if (reqParamVisitRecord.getStatus().equals("1")) {
                    currentItem = (int) id;
                    if (buttomOperationWindowController == null) {
                        buttomOperationWindowController = new ButtomOperationWindowController(VisitRecordActivity.this,
                                new String[]{VisitRecordActivity.this.getString(R.string.delete)},
                                new ButtomOperationWindowController.OnDismiss() {
                                    @Override
                                    public void onOperation(int which) {
                                        // Runs when the single "delete" option is chosen; the
                                        // presenter reports the outcome through onDeleteSuccess or
                                        // onDeleteFail.
                                        VisitRecordVo visitRecordVo = (VisitRecordVo) visitRecordListAdapter.getItem(currentItem);
                                        mPresenter.deleteVisitRecord(visitRecordVo.getId());
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                    buttomOperationWindowController.showAtLocation(llRoot, Gravity.BOTTOM,
                            0, 0);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Handles the views bound with click = true: the two tabs and the back button.
        switch (v.getId()) {
            case R.id.tv_visiting_client:
                this.tvVisitingClient.setTextColor(this.getColorById(R.color.c_emphasize_blue));
                this.tvVisitedClient.setTextColor(this.getColorById(R.color.c_main));
                this.mcbDateChanger.setVisibility(View.GONE);
                // Switching to the in-progress tab hides the date bar, sets status "0" and page
                // "0", then reloads; the user ids chosen earlier stay in the request.
                this.reqParamVisitRecord.setStatus("0");
                this.reqParamVisitRecord.setPageNo("0");
                this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
                break;
            case R.id.tv_visited_client:
                this.tvVisitingClient.setTextColor(this.getColorById(R.color.c_main));
                this.tvVisitedClient.setTextColor(this.getColorById(R.color.c_emphasize_blue));
                // initDateChangerBar builds the bar only while it has no date, so returning to
                // this tab later keeps the day that was last chosen.
                this.initDateChangerBar();
                this.mcbDateChanger.setVisibility(View.VISIBLE);
                this.reqParamVisitRecord.setStatus("1");
                this.reqParamVisitRecord.setPageNo("0");
                this.mcbDateChanger.getCurrentDate();
                Calendar calendar = mcbDateChanger.getCurrentDate().getCalendar();
                // Calendar.MONTH is 0-based, hence the + 1; for example MONTH 2 and DAY_OF_MONTH 5
                // give the year followed by "-3-5", with no zero padding.
                String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                this.reqParamVisitRecord.setFilterTime(time);
                this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
                break;
            case R.id.rl_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected VisitRecordPresenter createdPresenter() {
        // Builds the presenter with this activity as its view, so the presenter's callbacks land
        // in the IViewVisitRecord methods below.
        return new VisitRecordPresenter(this);
    }

    /**
     * 结束拜访后刷新列表
     *
     * @param event
     */
    public void onEvent(Event event) {
        // Only the "end_visit" flag is handled. The request is rebuilt from scratch, which drops
        // any chosen users and filter time, and the screen returns to the in-progress tab showing
        // only the current user before reloading.
        if (event != null && event.getEventFlag().equals("end_visit")) {
            this.reqParamVisitRecord = new ReqParamVisitRecord(this);
            reqParamVisitRecord.setPageNo("0");
            String[] users = {YxbApplication.getAccountInfo().getId()};
            reqParamVisitRecord.setUserId(users);
            reqParamVisitRecord.setStatus("0");
            this.tvVisitingClient.setTextColor(this.getColorById(R.color.c_emphasize_blue));
            this.tvVisitedClient.setTextColor(this.getColorById(R.color.c_main));
            this.mcbDateChanger.setVisibility(View.GONE);
            showSelfOnly();
            this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
        }
    }

    /**
     * Shows only the current user in the scroll bar and in contactsList.
     */
    private void showSelfOnly() {
        // Used by onEvent and by onActivityResult when the picker returns only the current user;
        // unlike initWidget it clears contactsList first, so afterwards the list holds exactly
        // this one entry.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<ItemsOfScrollView>();
        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
        itemsOfScrollView.setId(accountInfo.getId());
        itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
        itemsOfScrollView.setText(this.getString(R.string.me));
        itemsOfScrollViews.add(itemsOfScrollView);
        this.scrollChangerBarController.toScrollView(itemsOfScrollViews);

        Contacts contacts = new Contacts();
        contacts.setId(accountInfo.getId());
        contacts.setOrgId(accountInfo.getOrgId());
        contacts.setHeadImg(accountInfo.getHeadImg());
        contacts.setUsersName(this.getString(R.string.me));
        this.contactsList.clear();
        this.contactsList.add(contacts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page with the current params every time the screen returns,
        // including the first show after initData.
        this.reqParamVisitRecord.setPageNo("1");
        this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SelectContactConfig fields are static and were set in onChangerClick, so restore is
        // called here as the activity ends.
        SelectContactConfig.restore();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT:
                if (resultCode == RESULT_OK) {
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    // Three outcomes: a selection of exactly the current user falls back to
                    // showSelfOnly; any other non-empty selection rebuilds the strip, contactsList
                    // and user ids from the cache; an empty cache changes nothing and sends no
                    // request.
                    if (SelectContactConfig.tempSelectCache.size() == 1 &&
                            SelectContactConfig.tempSelectCache.get(0).getId().equals(accountInfo.getId())) {
                        showSelfOnly();

                        String[] users = {accountInfo.getId()};
                        this.reqParamVisitRecord.setUserId(users);
                        this.reqParamVisitRecord.setPageNo("0");
                        this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
                    } else if (SelectContactConfig.tempSelectCache.size() > 0) {
                        List<ItemsOfScrollView> views = new ArrayList<ItemsOfScrollView>();
                        this.contactsList.clear();
                        // The loop fills users, the strip items and contactsList from the same
                        // cache entry at each index, keeping ids and displayed users aligned in
                        // picker order; e.g. picking the user plus two colleagues gives three ids
                        // and three strip items.
                        String[] users = new String[SelectContactConfig.tempSelectCache.size()];
                        for (int i = 0; i < users.length; i++) {
                            ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                            itemsOfScrollView.setId(SelectContactConfig.tempSelectCache.get(i).getId());
                            itemsOfScrollView.setText(SelectContactConfig.tempSelectCache.get(i).getUsersName());
                            itemsOfScrollView.setImgUrl(SelectContactConfig.tempSelectCache.get(i).getHeadImg());
                            views.add(itemsOfScrollView);

                            users[i] = SelectContactConfig.tempSelectCache.get(i).getId();

                            Contacts contacts = new Contacts();
                            contacts.setId(SelectContactConfig.tempSelectCache.get(i).getId());
                            contacts.setOrgId(SelectContactConfig.tempSelectCache.get(i).getOrgId());
                            contacts.setHeadImg(SelectContactConfig.tempSelectCache.get(i).getHeadImg());
                            contacts.setUsersName(SelectContactConfig.tempSelectCache.get(i).getUsersName());
                            contactsList.add(contacts);
                        }
                        this.scrollChangerBarController.toScrollView(views);

                        // Only user ids and page change here; status and filter time keep their
                        // values, so the chosen users' records are fetched for whichever tab is
                        // active.
                        this.reqParamVisitRecord.setUserId(users);
                        this.reqParamVisitRecord.setPageNo("0");
                        this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteSuccess() {
        UiUtil.showToast(this, getString(R.string.pmt_success_del_visit));
        // After a delete, the list reloads from the first page with the same params so the
        // removed row disappears.
        this.reqParamVisitRecord.setPageNo("1");
        this.mPresenter.getVisitRecordList(this.reqParamVisitRecord);
    }

    /**
     * A failed delete produces no message, and the list is left as it was.
     */
    @Override
    public void onDeleteFail() {

    }

    @Override
    public void showRoundProcessDialog(boolean flag) {
        // true shows the round progress dialog, false dismisses it.
        if (flag) {
            UiUtil.showRoundProcessDialog(this, false);
        } else {
            UiUtil.dismissProcessDialog();
        }
    }

    @Override
    public void showFailDialog(String msg) {
        // On failure the message is toasted and the empty view replaces the list, so rows already
        // loaded stay hidden until a later successful response shows the list again.
        UiUtil.showToast(this, msg);
        this.rlEmptyView.setVisibility(View.VISIBLE);
        this.lvVisitRecordList.setVisibility(View.GONE);
    }

    @Override
    public void onListViewFinishRefresh() {
        // Ends the pull-to-refresh animation for both the header and the footer once a request has
        // finished.
        this.lvVisitRecordList.onRefreshComplete();
    }

    @Override
    public void updateVisitRecordListView(VisitRecordList visitRecordList) {
        // An empty page shows the empty view and leaves currentPage, totalPage and the adapter
        // untouched, so paging state still reflects the last non-empty response.
        if (visitRecordList.getVisitRecordVo().isEmpty()) {
            this.rlEmptyView.setVisibility(View.VISIBLE);
            this.lvVisitRecordList.setVisibility(View.GONE);
        } else {
            // Page numbers arrive as strings and are parsed here; text that is not a number would
            // throw NumberFormatException.
            this.currentPage = Integer.parseInt(visitRecordList.getCurrentPage());
            this.totalPage = Integer.parseInt(visitRecordList.getTotalPage());
            this.rlEmptyView.setVisibility(View.GONE);
            this.lvVisitRecordList.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty result and reused afterwards, so later
            // pages update it in place.
            if (visitRecordListAdapter == null) {
                visitRecordListAdapter = new VisitRecordListAdapter(this);
                this.lvVisitRecordList.setAdapter(visitRecordListAdapter);
            }
            // Replace versus append depends on the page text the response carries, not on the page
            // that was requested: "1" replaces the adapter's items, any other value appends to
            // them.
            if (visitRecordList.getCurrentPage().equals("1")) {
                this.visitRecordListAdapter.setItems(visitRecordList.getVisitRecordVo());
            } else {
                this.visitRecordListAdapter.addItems(visitRecordList.getVisitRecordVo());
            }
        }
    }

    /**
     * 收纳器的监听事件
     */
    private ScrollChangerBarController.OnClicks onScrollChangerViewsClicks = new ScrollChangerBarController.OnClicks() {
        // Only onChangerClick has behavior; the three other callbacks are left empty.
        @Override
        public void onScrollItemClick(LinearLayout view) {

        }

        @Override
        public void onCommonViewClick() {

        }

        @Override
        public void onScrollItemClick(ItemsOfScrollView item) {

        }

        @Override
        public void onChangerClick() {
            // Opens the contact picker preloaded with the users now in the strip: picker options
            // go into static SelectContactConfig fields, and tempSelectCache is created or cleared
            // and then filled from contactsList. The picker's selection comes back through the
            // same cache in onActivityResult.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;// 数据来源
            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;// 选择类型
            SelectContactConfig.isAccessControl = true;// 启用权限控制
            SelectContactConfig.isShowSelf = true;// 是否显示自己
            if (SelectContactConfig.tempSelectCache == null) {
                SelectContactConfig.tempSelectCache = new ArrayList<>();
            } else {
                SelectContactConfig.tempSelectCache.clear();
            }
            SelectContactConfig.tempSelectCache.addAll(contactsList);
            VisitRecordActivity.this.startActivityForResult(new Intent(VisitRecordActivity.this,
                    SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
        }
    };

    /**
     * 初始化时间选择器
     */
    public void initDateChangerBar() {
        // Setup runs only while the bar has no current date, so repeated switches to the finished
        // tab neither re-register listeners nor reset the day. The bar starts on today, with the
        // month passed 1-based.
        if (this.mcbDateChanger.getCurrentDate() == null) {
            Calendar c = Calendar.getInstance();
            Date date = new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            this.mcbDateChanger.initAndUpdateView(date, new OnDate() {
                @Override
                public void onPreDate(Calendar pre) {
                    // Stepping backward or forward resets the page to "0" and reloads using the
                    // new day, formatted as year-month-day with a 1-based month.
                    reqParamVisitRecord.setPageNo("0");
                    String time = pre.get(Calendar.YEAR) + "-" + (pre.get(Calendar.MONTH) + 1) + "-" + pre.get(Calendar.DAY_OF_MONTH);
                    reqParamVisitRecord.setFilterTime(time);
                    mPresenter.getVisitRecordList(reqParamVisitRecord);
                }

                @Override
                public void onNextDate(Calendar next) {
                    reqParamVisitRecord.setPageNo("0");
                    String time = next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1) + "-" + next.get(Calendar.DAY_OF_MONTH);
                    reqParamVisitRecord.setFilterTime(time);
                    mPresenter.getVisitRecordList(reqParamVisitRecord);
                }

                @Override
                public void onDateTextClick(Calendar current) {
                    // The dialog is built on the first tap and only re-seeded with the bar's
                    // current day afterwards, so its submit callback is registered once.
                    Date date = new Date(current.get(Calendar.YEAR),
                            current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH));
                    if (datePickerDial == null) {
                        datePickerDial = new DatePickerDial(VisitRecordActivity.this, date, new DatePickerDial.OnClick() {
                            @Override
                            public void onSubmit(Date chosenDate) {
                                // The bar moves to the chosen day first, then the list is reloaded
                                // for that same day.
                                mcbDateChanger.updateDateAndView(chosenDate);
                                Calendar c = chosenDate.getCalendar();
                                reqParamVisitRecord.setPageNo("0");
                                String time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
                                reqParamVisitRecord.setFilterTime(time);
                                mPresenter.getVisitRecordList(reqParamVisitRecord);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        datePickerDial.initDate(date);
                    }
                    datePickerDial.showWindow(llRoot, Gravity.BOTTOM, 0, 0);
                }
            });
            // This styling is applied only during the one-time setup, since the whole block is
            // skipped once the bar has a date.
            this.mcbDateChanger.getmText().setTextColor(this.getColorById(R.color.c_emphasize_blue));
            this.mcbDateChanger.getPreBtn().setImageResource(R.mipmap.ic_time_choose_left);
            this.mcbDateChanger.getNextBtn().setImageResource(R.mipmap.ic_time_choose_right);
            this.mcbDateChanger.getRelativeLayout().setBackgroundColor(getColorById(R.color.c_white));
        }
    }

}
