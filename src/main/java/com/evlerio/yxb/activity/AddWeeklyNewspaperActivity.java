/*
 * Lets the user compose a weekly report and submit it through AddWorkSummaryPresenter. Picking a
 * week opens a popup whose rows printWeeks builds from the month shown in the ChangeMonthView. The
 * chosen row fills the title and the start and end times of the shared ReqParamsAddSummary. One
 * approver and any number of copy recipients are chosen in SelectContactActivity, with selections
 * passed both ways through the static SelectContactConfig.tempSelectCache and read back in
 * onActivityResult. Submitting needs an approver and is throttled through the static
 * CommonConstants.spaceTime. The presenter's success callback returnSummaryList sets a refresh
 * result and closes the screen.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.CopyPersonAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAddWorkSummary;
import com.evlerio.yxb.params.ReqParamsAddSummary;
import com.evlerio.yxb.presenter.AddWorkSummaryPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.ChangeMonthView;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 添加周报
 */
public class AddWeeklyNewspaperActivity extends MVPBaseActivity<IViewAddWorkSummary, AddWorkSummaryPresenter> implements IViewAddWorkSummary {

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvSure;

    @BindView(id = R.id.et_summary_title)
    private EditText etSummaryTitle;

    @BindView(id = R.id.et_summary_content)
    private EditText etSummaryContent;

    @BindView(id = R.id.et_summary_plan)
    private EditText etSummaryPlan;

    @BindView(click = true, id = R.id.week)
    private TextView chooseWeek;

    @BindView(id = R.id.change_date)
    private ChangeMonthView changeData;

    @BindView(click = true, id = R.id.imv_contacts_logo)
    private RoundImageView imvContactsLog;

    @BindView(id = R.id.tv_contacts_name)
    private TextView tvContactsName;

    @BindView(click = true, id = R.id.imv_remove)
    private ImageView imvRemove;

    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;

    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;

    private PopupWindow popupWindowWeek;
    /**
     * Filled in stages: start and end times when a week row is picked, the remaining fields on
     * each submit, so an earlier week choice survives repeated submit attempts.
     */
    private ReqParamsAddSummary reqParams;

    private ArrayAdapter<String> popAdapter;
    private String[] itemsChooseWeek;
    /**
     * Selected copy recipients followed by the placeholder `contacts` as the last entry, which the
     * grid shows as the add tile.
     */
    private List<Contacts> copyPersons;

    private Context mContext;
    /**
     * Placeholder entry with an empty name and the "localImg" head image; it is re-appended as the
     * last copy person whenever the list is rebuilt.
     */
    private Contacts contacts;
    private Contacts signPerson;

    /**
     * The two request codes tell onActivityResult whether the picker was opened for the approver
     * or for copy recipients.
     */
    private final int REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON = 1;
    private final int REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON = 2;
    private PopupWindow popupWindowStart;
    private PopupWindow popupWindowEnd;
    /**
     * Parallel to the rows of the week popup: index i of beginDate, endDate and the label list
     * describe the same week; all three are rebuilt by printWeeks each time the popup opens.
     */
    private List<Date> beginDate;
    private List<Date> endDate;
    private CopyPersonAdapter adapter;
    /**
     * Null until an approver is chosen and "" after one is removed; getAddContent refuses to
     * submit in both cases.
     */
    private String approvalId;
    /**
     * Ids of the copy recipients, excluding the trailing placeholder.
     */
    private List<String> ccId;

    @Override
    protected AddWorkSummaryPresenter createdPresenter() {
        mPresenter = new AddWorkSummaryPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_weekly_newspaper);
    }

    @Override
    public void initData() {
        super.initData();
        itemsChooseWeek = getResources().getStringArray(R.array.choose_week);
        mContext = this;
        changeData.setMaxDate(Calendar.getInstance().getTimeInMillis());
        reqParams = new ReqParamsAddSummary(mContext);
        signPerson = new Contacts();
        contacts = new Contacts();
        contacts.setUsersName("");
        contacts.setHeadImg("localImg");
        copyPersons = new ArrayList<>();
        copyPersons.add(contacts);
        adapter = new CopyPersonAdapter(mContext, copyPersons);
        ccId = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_add_weekly_newspaper);
        tvSure.setVisibility(View.VISIBLE);
        tvContactsName.setVisibility(View.GONE);
        imvRemove.setVisibility(View.GONE);
        imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
        etSummaryTitle.setSelection(etSummaryTitle.getText().length());
        gvCopyPerson.setAdapter(adapter);
        gvCopyPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell, the placeholder add tile, opens the picker; taps on
                // already chosen people do nothing here.
                if (adapter.getItemId(position) == copyPersons.size() - 1) {
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    SelectContactConfig.isAccessControl = false;
                    SelectContactConfig.isShowSelf = false;
                    // Hands the current recipients (all but the placeholder) to the picker through
                    // the shared cache, but only when at least one real recipient exists and the
                    // cache is already allocated.
                    if (copyPersons.size() > 1 && SelectContactConfig.tempSelectCache != null) {
                        SelectContactConfig.tempSelectCache.clear();
                        for (int i = 0; i < copyPersons.size() - 1; i++) {
                            SelectContactConfig.tempSelectCache.add(copyPersons.get(i));
                        }
                    }

                    startActivityForResult(new Intent(mContext, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.week:
                triggerWeekPopupWindow();
                break;

            case R.id.imv_contacts_logo:
                //点击 选择审核人
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                // Single selection: onActivityResult reads the approver as element 0 of the shared
                // cache.
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;

                startActivityForResult(new Intent(mContext, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON);
                break;

            case R.id.imv_remove:
                Log.e("移除联系人的逻辑");
                tvContactsName.setVisibility(View.GONE);
                imvRemove.setVisibility(View.GONE);
                imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
                // With approvalId emptied, submitting is blocked until a new approver is picked.
                signPerson = null;
                approvalId = "";
                break;

            case R.id.imv_back:
                finish();
                hideSoftInputFromWindow();
                break;
            case R.id.tv_click_action:
                getAddContent();
                break;
            default:
                break;
        }
    }

    /**
     * 触发周报选择弹窗
     */
    private void triggerWeekPopupWindow() {
        Calendar currentDate = changeData.getCurrentTime();
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日", Locale.getDefault());
        // Also rebuilds beginDate and endDate, so the row positions below line up with them.
        List<String> weeks = printWeeks(currentDate, formatter);

        RelativeLayout rlView = (RelativeLayout) getLayoutInflater().inflate(R.layout.v_popup_window_choose_week, null);
        RelativeLayout parent = (RelativeLayout) rlView.findViewById(R.id.parent);

        ListView lvChooseWeek = (ListView) rlView.findViewById(R.id.lv_choose_week);
        popAdapter = new ArrayAdapter<>(mContext, R.layout.item_popup_window_choose_week, R.id.tv_item_choose_week, weeks);
        lvChooseWeek.setAdapter(popAdapter);

        popupWindowWeek = new PopupWindow(rlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowWeek.setFocusable(true);
        popupWindowWeek.setBackgroundDrawable(new ColorDrawable(0x0000));

        // Tapping the popup's outer container closes it without choosing a week.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowWeek.dismiss();
            }
        });

        lvChooseWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                popupWindowWeek.dismiss();
                etSummaryTitle.setText(String.format(getString(R.string.text_weekly_paper_def_tilte), popAdapter.getItem(position)));
                etSummaryTitle.setSelection(etSummaryTitle.getText().length());
                chooseWeek.setText(popAdapter.getItem(position));
                // The position indexes the parallel lists filled by printWeeks. The times keep the
                // time of day of the month view's calendar, because printWeeks only moves the day.
                reqParams.setStartTime(formatter.format(beginDate.get(position)));
                reqParams.setEndTime(formatter.format(endDate.get(position)));
            }
        });

        popupWindowWeek.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 取得给定日历所有周日期
     */
    private List<String> printWeeks(Calendar calendarOld, SimpleDateFormat format) {
        // count numbers the Sundays found so far and selects the week label for each row.
        int count = 0;
        List<String> weeks = new ArrayList<>();
        beginDate = new ArrayList<>();
        endDate = new ArrayList<>();
        // Works on a copy so that moving through the month leaves the caller's calendar untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarOld.getTime());
        // Starts at the 1st of the month and keeps the original time of day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        while (calendar.get(Calendar.MONTH) == month) {
            StringBuilder builder;
            // Only weeks that start on a Sunday inside the month are listed. For a 30-day month
            // whose 1st is a Wednesday, rows start on the 5th, 12th, 19th and 26th; days 1 to 4
            // get no row, and the last week ends on the 2nd of the next month.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                builder = new StringBuilder();
                // Picks itemsChooseWeek[count]; if the month has more Sundays than the array has
                // entries, that row gets no label, only the date range.
                for (int i = 0; i < itemsChooseWeek.length; i++) {
                    if (count == i) {
                        builder.append(itemsChooseWeek[i]);
                        break;
                    }
                }

                builder.append("  ");
                count++;

                beginDate.add(calendar.getTime());
                builder.append(format.format(calendar.getTime()));
                builder.append("—");

                // Moves six days ahead to the Saturday that ends the week, which can cross into
                // the next month.
                calendar.add(Calendar.DAY_OF_MONTH, 6);
                endDate.add(calendar.getTime());
                builder.append(format.format(calendar.getTime()));

                weeks.add(builder.toString());
            }
            // Advances one day; after a listed week this lands on the next Sunday, and the loop
            // ends once the month changes.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return weeks;
    }

    private void getAddContent() {
        // Every report from this screen is sent with summary type "1".
        reqParams.setSummaryType("1");
        reqParams.setTitle(etSummaryTitle.getText().toString());
        reqParams.setLastContent(etSummaryContent.getText().toString());
        reqParams.setNextContent(etSummaryPlan.getText().toString());

        if (StringUtils.isEmpty(approvalId)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_summary_approval_empty));
        } else {
            reqParams.setApproverId(approvalId);

            // With no copy recipients chosen, ccIds is left unset on the request.
            if (!ccId.isEmpty()) {
                reqParams.setCcIds(ccId);
            }

            // Throttle shared through the static spaceTime, which AnnounceActivity also uses. A
            // second tap 800 ms after a submit is ignored, while one after 1600 ms goes through;
            // the timestamp is only refreshed when a request is actually sent.
            if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                mPresenter.addSummary(reqParams);
                CommonConstants.spaceTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON) {
            if (resultCode == RESULT_OK) {
                // Radio mode puts the single chosen approver at index 0 of the shared cache.
                signPerson = SelectContactConfig.tempSelectCache.get(0);

                if (signPerson != null) {
                    tvContactsName.setVisibility(View.VISIBLE);
                    imvRemove.setVisibility(View.VISIBLE);
                    ImageUtil.displayImage(signPerson.getHeadImg(), imvContactsLog);
                    tvContactsName.setText(signPerson.getUsersName());
                    approvalId = signPerson.getId();

                    // Emptying the shared cache keeps this choice from being handed to the next
                    // picker launch.
                    SelectContactConfig.tempSelectCache.clear();
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON) {
            // An OK result with an empty selection leaves the previous recipients unchanged.
            if (resultCode == RESULT_OK && SelectContactConfig.tempSelectCache.size() > 0) {
                copyPersons.clear();
                copyPersons.addAll(SelectContactConfig.tempSelectCache);
                // Re-appends the placeholder so the add tile stays last after the chosen people.
                copyPersons.add(contacts);
                adapter.setItemList(copyPersons);
                adapter.notifyDataSetChanged();

                ccId.clear();
                // Stops before the last index to skip the placeholder; e.g. three chosen people
                // make copyPersons hold four entries and ccId three ids.
                for (int i = 0; i < copyPersons.size() - 1; i++) {
                    ccId.add(copyPersons.get(i).getId());
                }

                SelectContactConfig.tempSelectCache.clear();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放选人组件单例类占用的资源
        SelectContactConfig.restore();
    }

    /**
     * 提交周报回调
     */
    @Override
    public void returnSummaryList() {
        // The "data_return" extra with value "refreshList" tells the calling screen to refresh its
        // list.
        setResult(RESULT_OK, new Intent().putExtra("data_return", "refreshList"));
        UiUtil.showToast(mContext, R.string.text_add_summary_success);

        finish();
    }
}
