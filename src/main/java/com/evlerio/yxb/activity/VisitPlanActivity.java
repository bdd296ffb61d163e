/*
 * Shows a month calendar and a list of visit plans for one chosen day and one set of users, with a
 * presenter fetching the data and calling back into updateUiVisitPlanList and
 * addCalendarSmallRedDot. The fields enterpriseId, orgId, userIds, planTime and statisticsTime
 * hold the current query and are shared by all callbacks. Day clicks change planTime and reload
 * the list, month scrolls change statisticsTime and reload the red dots, and the contact picker
 * changes userIds. onResume reloads both, and an EventBus "end_visit" event reloads the list. The
 * picker is opened from the scroll bar's changer button, which first seeds the static
 * SelectContactConfig cache.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.VisitPlanAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.PlanTotalBean;
import com.evlerio.yxb.bean.VisitPlan;
import com.evlerio.yxb.iView.IViewVisitPlan;
import com.evlerio.yxb.presenter.VisitPlanPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.calendar.CalendarDayEvent;
import com.evlerio.yxb.view.calendar.CompactCalendarView;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;

/**
 * 拜访计划
 */
public class VisitPlanActivity extends MVPBaseActivity<IViewVisitPlan, VisitPlanPresenter> implements IViewVisitPlan {

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvAdd;
    @BindView(id = R.id.tv_visit_plan_empty)
    private TextView tvVisitPlanEmpty; // 没有拜访计划记录提示
    @BindView(id = R.id.lv_visit_plan)
    private ListView lvVisitPlan;
    @BindView(id = R.id.compact_calendar)
    private CompactCalendarView compactCalendarView;
    @BindView(id = R.id.tv_calendar_header)
    private TextView tvCalendarHeader;
    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout scrollChangerBar;

    /**
     * Items shown in the scroll bar; initially holds only the current account labelled "me", and
     * stays empty if no account info exists.
     */
    private List<ItemsOfScrollView> itemsOfScrollViews;

    private VisitPlanAdapter adapter; // 拜访计划列表的适配器
    private Calendar calendar = Calendar.getInstance(); // 日历
    private SimpleDateFormat dateFormat;
    private List<VisitPlan> visitPlanList; // 拜访计划的集合
    /**
     * Comma-separated ids of the users whose plans are queried; starts as the account's own id and
     * stays null if account info is missing.
     */
    private String userIds;
    /**
     * Starts with the current date and time in "yyyy-MM-dd HH:mm:ss"; after a day click it is
     * rewritten through dateFormat, which by then holds "yyyy-MM-dd".
     */
    private String planTime; // 事件服务器形式时间
    /**
     * Starts as today's date; after a month scroll it is rebuilt without zero padding, e.g.
     * Calendar.MONTH 2 gives "<year>-3-01".
     */
    private String statisticsTime; // 统计计划服务器形式时间
    private String enterpriseId;
    private String orgId;
    private static final int REQUEST_CODE_TO_DETAILS = 1; // 请求码：拜访详情
    /**
     * Only this request code is handled in onActivityResult; results for REQUEST_CODE_TO_DETAILS
     * fall to the default branch.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 3;
    private ScrollChangerBarController scrollChangerBarController;
    /**
     * Last picked contacts, copied into the picker cache when it is reopened; null means the user
     * set is just the account itself.
     */
    private List<Contacts> contactses;//选择联系人


    @Override
    protected VisitPlanPresenter createdPresenter() {
        // The presenter is given this view so it can call the IViewVisitPlan methods back with
        // results.
        mPresenter = new VisitPlanPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_visit_plan);
        // Paired with unregister in onDestroy; onEvent receives Event objects posted on the
        // default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Created here because initWidget calls toScrollView and setOnViewsClickListener on it.
        scrollChangerBarController = new ScrollChangerBarController(this, scrollChangerBar);
        itemsOfScrollViews = new ArrayList<ItemsOfScrollView>();
        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();

        // Used later by createConfirmDialog.
        mAlertDialogHelper = new AlertDialogHelper(this);

        visitPlanList = new ArrayList<>();

        // Without account info the ids stay null and the bar list stays empty, but onResume still
        // calls the presenter with these values.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            itemsOfScrollView.setId(accountInfo.getId());
            itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
            itemsOfScrollView.setText(getString(R.string.me));
            itemsOfScrollViews.add(itemsOfScrollView);

            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userIds = accountInfo.getId();
        } else {
            UiUtil.showToast(this, "YxbApplication.accountInfo为空");
        }

        // The second format below replaces this one, so dateFormat keeps "yyyy-MM-dd" for later
        // day clicks, while planTime keeps the time-of-day form until a day is clicked.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        planTime = dateFormat.format(new Date());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        statisticsTime = dateFormat.format(new Date());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_visit_plan);
        tvAdd.setVisibility(View.VISIBLE);
        lvVisitPlan.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvVisitPlan.setOnItemClickListener(new MyOnItemClickListener());
        scrollChangerBarController.toScrollView(itemsOfScrollViews);
        scrollChangerBarController.setOnViewsClickListener(onScrollChangerViewsClicks);

        // The calendar is configured only if the layout provides it; later calendar updates check
        // for null the same way.
        if (compactCalendarView != null) {
            calendar.setTime(new Date(System.currentTimeMillis()));
            // Calendar.MONTH is zero-based, so 1 is added; MONTH 0 shows "1月".
            tvCalendarHeader.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");

            compactCalendarView.drawSmallIndicatorForEvents(true);
            compactCalendarView.setLocale(Locale.CHINESE);
            compactCalendarView.setUseThreeLetterAbbreviation(true);
            compactCalendarView.setShouldDrawDaysHeader(true);
            // False makes the week start on Sunday.
            compactCalendarView.setShouldShowMondayAsFirstDay(false);
            compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override
                public void onDayClick(Date dateClicked) {
                    // A day click reloads only the list; the red dots keep the month they were
                    // loaded for.
                    calendar.setTime(dateClicked);

                    planTime = dateFormat.format(dateClicked);
                    mPresenter.getVisitPlanList(enterpriseId, planTime, userIds);

                    tvCalendarHeader.setText(calendar.get(Calendar.YEAR) + "年"
                            + (calendar.get(Calendar.MONTH) + 1) + "月");
                }

                @Override
                public void onMonthScroll(Date firstDayOfNewMonth) {
                    calendar.setTime(firstDayOfNewMonth);
                    tvCalendarHeader.setText(calendar.get(Calendar.YEAR) + "年"
                            + (calendar.get(Calendar.MONTH) + 1) + "月");

                    // 得到统计本月统计时间
                    statisticsTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + "01";
                    // A month scroll reloads only the dots; the list keeps showing the day in
                    // planTime.
                    mPresenter.statisticsVisitPlanByMonth(enterpriseId, orgId, userIds, statisticsTime);
                }
            });
            compactCalendarView.showCalendarWithAnimation();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back: // 回退
                finish();
                break;
            case R.id.tv_click_action: // 新增
                Intent intent = new Intent();
                intent.setClass(VisitPlanActivity.this, AddOrEditVisitPlanActivity.class);
                // Value 2 is passed as the "source" extra to the add screen.
                intent.putExtra("source", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Statistics and the list reload every time the screen returns to the front, including after
     * adding a plan. The list uses planTime, which holds the day last clicked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.statisticsVisitPlanByMonth(enterpriseId, orgId, userIds, statisticsTime);
        mPresenter.getVisitPlanList(enterpriseId, planTime, userIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy pairs with registration in setRootView; restore resets the
        // static picker settings that onChangerClick changed.
        EventBus.getDefault().unregister(this);
        SelectContactConfig.restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT:
                if (resultCode == RESULT_OK) {
                    mPresenter.statisticsVisitPlanByMonth(enterpriseId, orgId, userIds, statisticsTime);
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    // If the picker returns only the account itself, the bar goes back to the
                    // single "me" item and contactses is cleared, so the next picker opening seeds
                    // a fresh self entry.
                    if (SelectContactConfig.tempSelectCache.size() == 1 &&
                            SelectContactConfig.tempSelectCache.get(0).getId().equals(accountInfo.getId())) {
                        contactses = null;
                        // This local list shadows the field, so the field itemsOfScrollViews is
                        // left unchanged.
                        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<ItemsOfScrollView>();
                        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                        itemsOfScrollView.setId(accountInfo.getId());
                        itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
                        itemsOfScrollView.setText(getString(R.string.me));
                        itemsOfScrollViews.add(itemsOfScrollView);
                        scrollChangerBarController.toScrollView(itemsOfScrollViews);
                        userIds = accountInfo.getId();
                        //获取拜访计划
                        mPresenter.getVisitPlanList(enterpriseId, planTime, userIds);
                    } else {
                        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<ItemsOfScrollView>();
                        // An empty selection leaves the bar, userIds and contactses as they were,
                        // and reloads no list.
                        if (SelectContactConfig.tempSelectCache.size() > 0) {
                            // Copying into a new list keeps contactses intact when onChangerClick
                            // later clears the shared cache.
                            contactses = new ArrayList<Contacts>(SelectContactConfig.tempSelectCache.size());
                            contactses.addAll(SelectContactConfig.tempSelectCache);
                            String[] users = new String[SelectContactConfig.tempSelectCache.size()];
                            for (int i = 0; i < users.length; i++) {
                                ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                                itemsOfScrollView.setText(SelectContactConfig.tempSelectCache.get(i).getUsersName());
                                itemsOfScrollView.setId(SelectContactConfig.tempSelectCache.get(i).getId());
                                itemsOfScrollView.setImgUrl(SelectContactConfig.tempSelectCache.get(i).getHeadImg());
                                itemsOfScrollViews.add(itemsOfScrollView);
                                users[i] = SelectContactConfig.tempSelectCache.get(i).getId();
                            }
                            scrollChangerBarController.toScrollView(itemsOfScrollViews);
                            String str = Arrays.toString(users);
                            // Arrays.toString gives "[a, b]" for ids a and b; dropping the first
                            // and last character leaves "a, b".
                            userIds = str.substring(1, str.length() - 1);
                            mPresenter.getVisitPlanList(enterpriseId, planTime, userIds);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the "end_visit" flag triggers a reload, using the current day and user set; other flags
     * are ignored.
     */
    public void onEvent(Event event) {
        if (event != null) {
            switch (event.getEventFlag()) {
                case "end_visit":
                    mPresenter.getVisitPlanList(enterpriseId, planTime, userIds);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void updateUiVisitPlanList(ArrayList<VisitPlan> visitPlans) {
        if (compactCalendarView != null) {
            // The calendar is redrawn whenever a list result arrives, even an empty one.
            compactCalendarView.invalidate(); // 刷新日历
        }

        if (visitPlans != null && visitPlans.size() > 0) {
            lvVisitPlan.setVisibility(View.VISIBLE);
            tvVisitPlanEmpty.setVisibility(View.GONE);

            // The same list instance the adapter holds is cleared and refilled, so
            // notifyDataSetChanged sees the new data; the adapter is created only on the first
            // non-empty result. On an empty result the old entries stay in visitPlanList but the
            // list view is hidden.
            visitPlanList.clear();
            visitPlanList.addAll(visitPlans);
            if (adapter == null) {
                adapter = new VisitPlanAdapter(this, visitPlanList);
                lvVisitPlan.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            lvVisitPlan.setVisibility(View.GONE);
            tvVisitPlanEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addCalendarSmallRedDot(ArrayList<PlanTotalBean> planTotalList) {
        // Old events are removed before new ones are drawn; a null or empty result clears them.
        if (planTotalList != null && planTotalList.size() > 0) {
            if (compactCalendarView != null) {
                compactCalendarView.removeAllEvents();
                for (int i = 0; i < planTotalList.size(); i++) {
                    String time = planTotalList.get(i).getTime();
                    // Each entry's time string is passed through Util.String2Long and used as the
                    // event time, drawn in the deep red colour.
                    compactCalendarView.addEvent(new CalendarDayEvent(Util.String2Long(time),
                            getColorById(R.color.c_emphasize_deep_red)), false);
                }
                compactCalendarView.invalidate();
            }
        } else if (compactCalendarView != null) {
            compactCalendarView.removeAllEvents();
            compactCalendarView.invalidate();
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Forwards the presenter's request unchanged, tag included, to the dialog helper.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }


    /**
     * The checks run in order: a shared-customer plan is blocked first, then a plan owned by
     * another user; only plans the account owns open details.
     */
    private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            // 共享客户的计划或他人的计划不可进入详情
            if (visitPlanList.get((int) id).getCustomerShareStatus().equals("1")) {
                UiUtil.showToast(VisitPlanActivity.this, R.string.pmt_no_edit);
            } else if (!visitPlanList.get((int) id).getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                UiUtil.showToast(VisitPlanActivity.this, R.string.pmt_no_edit_not_belong);
            } else {
                VisitPlan visitPlan = visitPlanList.get(position);
                Intent intent = new Intent();
                intent.setClass(VisitPlanActivity.this, VisitDetailsActivity.class);
                intent.putExtra("visitPlan", visitPlan);
                // The result comes back with REQUEST_CODE_TO_DETAILS, which onActivityResult does
                // not act on; the list is reloaded by onResume when this screen returns.
                startActivityForResult(intent, REQUEST_CODE_TO_DETAILS);
            }
        }
    }


    /**
     * Of the four callbacks, only onChangerClick has a body.
     */
    private ScrollChangerBarController.OnClicks onScrollChangerViewsClicks = new ScrollChangerBarController.OnClicks() {
        @Override
        public void onScrollItemClick(ItemsOfScrollView item) {

        }

        @Override
        public void onChangerClick() {
            // These static settings configure SelectContactActivity and stay set until
            // SelectContactConfig.restore runs in onDestroy.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
            SelectContactConfig.isAccessControl = true;
            SelectContactConfig.isShowSelf = true;
            // The shared cache is reused or created, then cleared, so the picker starts with only
            // the current selection.
            if (SelectContactConfig.tempSelectCache == null) {
                SelectContactConfig.tempSelectCache = new ArrayList<>();
            } else {
                SelectContactConfig.tempSelectCache.clear();
            }
            //如果为第一次选择联系人，没有就新创个人
            if (contactses != null) {
                SelectContactConfig.tempSelectCache.addAll(contactses);
            } else {
                // On a first opening the account itself is the only preselected entry; its id is
                // what onActivityResult compares to decide whether only "me" was chosen.
                Contacts contacts = new Contacts();
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                contacts.setId(accountInfo.getId());
                contacts.setUsersName(getString(R.string.text_select_me));
                contacts.setSortLetters(getString(R.string.text_select_me));
                contacts.setHeadImg(accountInfo.getHeadImg());
                contacts.setMobile(accountInfo.getMobile());
                contacts.setOrgName(accountInfo.getOrgName());
                SelectContactConfig.tempSelectCache.add(contacts);
            }
            // The picker writes its result into SelectContactConfig.tempSelectCache, which
            // onActivityResult reads under REQUEST_CODE_SELECT_CONTACT.
            startActivityForResult(new Intent(VisitPlanActivity.this, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
        }

        @Override
        public void onScrollItemClick(LinearLayout item) {

        }

        @Override
        public void onCommonViewClick() {

        }
    };
}
