/*
 * Screen for creating or editing a target record: it collects a target amount, a forecast amount,
 * a period and an approver, and hands them to DestinationSetPresenter. Every choice goes into one
 * ReqParamsAddOrUpdateDest. initData fills it with the logged-in account, and a SaleDestBean
 * intent extra fills it when editing. One shared GeneralPicker overlay serves the type, year,
 * season, month and week lists; each tap attaches its list and installs its own listener, whose
 * onSubmit writes the pick into the request and clears finer fields. submit checks the fields that
 * the chosen type requires, converts the amounts with yuan2Fen and calls editDest or applyDest;
 * the presenter answers through the IViewDestinationSet callbacks.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.iView.IViewDestinationSet;
import com.evlerio.yxb.params.ReqParamsAddOrUpdateDest;
import com.evlerio.yxb.presenter.DestinationSetPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.WeekInMoth;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.GeneralPicker;
import com.evlerio.yxb.view.textwatcher.AmountEditTextWatcher;

import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * @描述 设置目标
 */
public class DestinationSetActivity extends MVPBaseActivity<IViewDestinationSet, DestinationSetPresenter> implements IViewDestinationSet {

    /**
     * Request code that links the contact picker's result back to the approver branch of
     * onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_APPROVER = 1;

    @BindView(id = R.id.imv_back)
    private ImageView imvBack;//后退按钮
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;//后退按钮-文字
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;//后退按钮的父布局
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;//中部
    @BindView(id = R.id.tv_save)
    private TextView tvSave;//右部-保存
    @BindView(click = true, id = R.id.rl_add)
    private RelativeLayout rlAdd;//保存的父布局
    @BindView(id = R.id.tv_set_date)
    private TextView tvSetDate;//设置的日期
    @BindView(id = R.id.et_dest_num)
    private EditText etDestNum;//目标文本
    @BindView(id = R.id.et_pers_num)
    private EditText etPersNum;//预测文本
    @BindView(click = true, id = R.id.tv_approver)
    private TextView tvApprover;//审批人
    @BindView(id = R.id.ll_year)
    private LinearLayout llYear;//年的区域
    @BindView(id = R.id.tv_year)
    private TextView tvYear;//年
    @BindView(id = R.id.ll_season)
    private LinearLayout llSeason;//季度的区域
    @BindView(id = R.id.tv_season)
    private TextView tvSeason;//季度
    @BindView(id = R.id.ll_month)
    private LinearLayout llMonth;//月的区域
    @BindView(id = R.id.tv_month)
    private TextView tvMonth;//月
    @BindView(id = R.id.ll_week)
    private LinearLayout llWeek;//周的区域
    @BindView(id = R.id.tv_week)
    private TextView tvWeek;//周
    @BindView(id = R.id.fl_picker_root)
    private FrameLayout flPickerRoot;//通用选择器的根布局
    @BindView(id = R.id.gp_picker)
    private GeneralPicker picker;//通用选择器
    @BindView(click = true, id = R.id.v_general_picker_back)
    private View vPickerBack;//通用选择器的背景部位

    private Intent intent;
    /**
     * Gathers every value the user picks. The pickers write into it and submit reads from it, so
     * it decides the chosen period, not the text shown in the views.
     */
    private ReqParamsAddOrUpdateDest reqParamsAddOrUpdateDest;
    /**
     * True when a SaleDestBean came with the intent. In that case initWidget leaves the period
     * views without click listeners, and submit calls editDest instead of applyDest.
     */
    private boolean isEdit;
    /**
     * 设置日期的数据
     */
    private GeneralPicker.DataHolder[] DateDataHolder;
    /**
     * 年数据
     */
    private GeneralPicker.DataHolder[] yearDataHolder;
    /**
     * 季度数据
     */
    private GeneralPicker.DataHolder[] seasonDataHolder;
    /**
     * 月数据数据
     */
    private GeneralPicker.DataHolder[] monthDataHolder;
    /**
     * 周数据数据
     */
    private GeneralPicker.DataHolder[] weekDataHolder;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_set_dest_crm);
    }

    @Override
    protected DestinationSetPresenter createdPresenter() {
        return new DestinationSetPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // initWidget reads both this intent and the request built here, so they must exist before
        // it runs. The request starts with enterprise, org, user id and operator name taken from
        // the current account.
        intent = getIntent();
        reqParamsAddOrUpdateDest = new ReqParamsAddOrUpdateDest(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsAddOrUpdateDest.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsAddOrUpdateDest.setOrgId(accountInfo.getOrgId());
        reqParamsAddOrUpdateDest.setUserId(accountInfo.getId());
        reqParamsAddOrUpdateDest.setOperatorName(accountInfo.getRealName());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        imvBack.setVisibility(View.GONE);//后退按钮
        textViewBack.setText(getString(R.string.cancel));//后退按钮-文字
        tvSave.setText(getString(R.string.dest_title_apply));//右部-保存

        // AmountEditTextWatcher is registered before the checking watcher below, which then
        // inspects the resulting text and reverts it when needed.
        etDestNum.addTextChangedListener(new AmountEditTextWatcher(etDestNum));
        // Keeps the text from before an edit plus the counts Android passes: after is the number
        // of inserted characters, before the number replaced. The check in afterTextChanged runs
        // only when before < after, so deletions are never checked or reverted.
        etDestNum.addTextChangedListener(new TextWatcher() {
            private String beforeString;
            private int before;
            private int after;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                this.after = after;
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.before = before;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reverting with setText swaps in the shorter previous text, so the nested
                // callback sees before >= after and does not check again, which keeps this from
                // looping. Example: typing 0 after 123456789 gives a ten-digit integer part, so
                // the text goes back to 123456789 with the too-large toast. Typing a second dot as
                // in 1.. fails parsing and reverts with the number toast.
                if (before < after) {
                    try {//转换百万亿的数不能超过九位
                        Double.parseDouble(s.toString());
                        // Splitting on the dot keeps the integer part: for 1234.5 it is 1234, four
                        // digits, which passes.
                        if (s.toString().split("\\.")[0].length() > 9) {
                            etDestNum.setText(beforeString);
                            UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_amount_too_large));
                        }
                    } catch (Exception e) {
                        etDestNum.setText(beforeString);
                        UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_num_request));
                    }
                }
            }
        });

        etPersNum.addTextChangedListener(new AmountEditTextWatcher(etPersNum));
        // Same growth-only checks and reverts as for the target amount, applied to the forecast
        // field.
        etPersNum.addTextChangedListener(new TextWatcher() {
            private String beforeString;
            private int before;
            private int after;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                this.after = after;
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.before = before;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (before < after) {
                    try {//转换百万亿的数不能超过九位
                        Double.parseDouble(s.toString());
                        if (s.toString().split("\\.")[0].length() > 9) {
                            etPersNum.setText(beforeString);
                            UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_amount_too_large));
                        }
                    } catch (Exception e) {
                        etPersNum.setText(beforeString);
                        UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_num_request));
                    }
                }
            }
        });

        // A missing dest extra means a new record, and every period view gets the click handler. A
        // present extra fills the form and the request from the bean, but the period views get no
        // listener and the approver is disabled, so only the two amounts can change.
        SaleDestBean saleDestBean = intent.getParcelableExtra("dest");
        if (saleDestBean == null) {
            isEdit = false;
            tvMiddle.setText(getString(R.string.title_dest_set));
            tvSetDate.setOnClickListener(noDoubleClickListener);
            tvYear.setOnClickListener(noDoubleClickListener);
            tvSeason.setOnClickListener(noDoubleClickListener);
            tvMonth.setOnClickListener(noDoubleClickListener);
            tvWeek.setOnClickListener(noDoubleClickListener);
        } else {
            isEdit = true;
            // Id, type, approver and year go straight into the request, so submit's checks pass
            // without any picker being opened.
            reqParamsAddOrUpdateDest.setId(saleDestBean.getId());
            reqParamsAddOrUpdateDest.setType(saleDestBean.getType());
            reqParamsAddOrUpdateDest.setApproverId(saleDestBean.getApproverId());
            reqParamsAddOrUpdateDest.setYear(saleDestBean.getYear());

            tvMiddle.setText(getString(R.string.title_dest_update));
            String[] typeName = getResources().getStringArray(R.array.text_dest_set_date_name);
            // The type string is used as an index into the same name array the type picker shows,
            // so it must be a numeric string within that array's bounds.
            tvSetDate.setText(typeName[Integer.parseInt(saleDestBean.getType())]);
            tvSetDate.setTextColor(getColorById(R.color.c_major_assist));
            // The bean amounts pass through fen2Yuan for display; submit applies the counterpart
            // yuan2Fen before sending.
            etDestNum.setText(Util.fen2Yuan(saleDestBean.getTarget()));
            etDestNum.setTextColor(getColorById(R.color.c_main));
            etPersNum.setText(Util.fen2Yuan(saleDestBean.getForecast()));
            etPersNum.setTextColor(getColorById(R.color.c_main));
            tvApprover.setText(saleDestBean.getApproverName());
            tvApprover.setTextColor(getColorById(R.color.c_main));
            tvApprover.setEnabled(false);
            String year = saleDestBean.getYear() + getString(R.string.text_year_dest_time_unit);
            tvYear.setText(year);
            tvYear.setTextColor(getColorById(R.color.c_major_assist));

            String month = "";
            String season = "";
            String week = "";
            // Month, season and week are optional on the bean, and each label stays an empty
            // string when its value is missing. Season and week go through Integer.parseInt, so 03
            // shows as 3 and a non-numeric value would throw.
            if (saleDestBean.getMonth() != null && !saleDestBean.getMonth().equals("")) {
                month = saleDestBean.getMonth() + getString(R.string.text_month_dest_time_unit);
            }
            if (saleDestBean.getSeason() != null && !saleDestBean.getSeason().equals("")) {
                season = getString(R.string.text_dest_time_pre_unit) + Integer.parseInt(saleDestBean.getSeason()) + getString(R.string.text_season_dest_time_unit);
            }
            if (saleDestBean.getWeek() != null && !saleDestBean.getWeek().equals("")) {
                week = getString(R.string.text_dest_time_pre_unit) + Integer.parseInt(saleDestBean.getWeek()) + getString(R.string.text_week_dest_time_unit);
            }

            // Matches the layout exchangeDate gives each type: 0 shows month and week, 1 only
            // month, 2 only season, 3 none. Only the period fields that the type uses are copied
            // into the request.
            switch (saleDestBean.getType()) {
                case "0":
                    llSeason.setVisibility(View.GONE);
                    tvMonth.setText(month);
                    tvMonth.setTextColor(getColorById(R.color.c_major_assist));
                    tvWeek.setText(week);
                    tvWeek.setTextColor(getColorById(R.color.c_major_assist));

                    llMonth.setVisibility(View.VISIBLE);
                    llWeek.setVisibility(View.VISIBLE);

                    reqParamsAddOrUpdateDest.setMonth(saleDestBean.getMonth());
                    reqParamsAddOrUpdateDest.setWeek(saleDestBean.getWeek());

                    break;
                case "1":
                    llSeason.setVisibility(View.GONE);
                    tvMonth.setText(month);
                    tvMonth.setTextColor(getColorById(R.color.c_major_assist));

                    llMonth.setVisibility(View.VISIBLE);
                    llWeek.setVisibility(View.GONE);

                    reqParamsAddOrUpdateDest.setMonth(saleDestBean.getMonth());
                    break;
                case "2":
                    llSeason.setVisibility(View.VISIBLE);
                    tvSeason.setText(season);
                    tvSeason.setTextColor(getColorById(R.color.c_major_assist));

                    llMonth.setVisibility(View.GONE);
                    llWeek.setVisibility(View.GONE);

                    reqParamsAddOrUpdateDest.setSeason(saleDestBean.getSeason());
                    break;
                case "3":
                    llSeason.setVisibility(View.GONE);
                    llMonth.setVisibility(View.GONE);
                    llWeek.setVisibility(View.GONE);
                    break;
            }
            // Puts the cursor after the pre-filled target amount.
            etDestNum.setSelection(etDestNum.getText().length());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_approver:
                //选择审批人
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;
                startActivityForResult(new Intent(this, SelectContactActivity.class), REQUEST_CODE_SELECT_APPROVER);
                break;
            case R.id.v_general_picker_back://选择栏以外的区域
                flPickerRoot.setVisibility(View.GONE);
                break;
            case R.id.rl_back://后退按钮的父布局
                finish();
                break;
            case R.id.rl_add://保存的父布局
                submit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the contact picker, leaves the
        // approver unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_APPROVER:
                // Only the first contact is used, matching the single-choice mode set before
                // launch. A null or empty list keeps the previous approver.
                List<Contacts> contactsList = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                if (contactsList == null || contactsList.isEmpty()) {
                    break;
                }
                tvApprover.setText(contactsList.get(0).getUsersName());
                tvApprover.setTextColor(getColorById(R.color.c_main));

                reqParamsAddOrUpdateDest.setApproverId(contactsList.get(0).getId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SelectContactConfig's settings are static and outlive this activity, so restore is
        // called when it is destroyed.
        SelectContactConfig.restore();
    }

    @Override
    public void showErrorDialog(String msg) {

    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            showRoundProcessDialog(false);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void addSuccess() {
        // Both success callbacks toast and close the screen. The failure callbacks only toast the
        // message, so the form stays filled for another attempt.
        UiUtil.showToast(this, getString(R.string.toast_add_success));
        finish();
    }

    @Override
    public void addFailed(String msg) {
        UiUtil.showToast(this, msg);
    }

    @Override
    public void updateSuccess() {
        UiUtil.showToast(this, getString(R.string.toast_update_success));
        finish();
    }

    @Override
    public void updateFail(String msg) {
        UiUtil.showToast(this, msg);
    }

    /**
     * Click handler for the period views; it is installed only for new records. Each branch hides
     * the keyboard, fills the one shared picker, installs the listener for that list and shows the
     * overlay. The type, year, month and season lists are built on first use and cached, while the
     * week list is rebuilt on every tap.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_set_date://日期
                    hideSoftInputFromWindow();
                    if (DateDataHolder == null) {
                        // Ids and names come from two parallel resource arrays, so the name array
                        // must be at least as long as the id array. The picked id is stored as the
                        // type, and exchangeDate and submit match it against 0 to 3.
                        String[] dateText = getResources().getStringArray(R.array.text_dest_set_date_name);
                        String[] dateIds = getResources().getStringArray(R.array.text_dest_set_date_id);
                        DateDataHolder = new GeneralPicker.DataHolder[dateIds.length];
                        for (int i = 0; i < dateIds.length; i++) {
                            GeneralPicker.DataHolder dataHolder = new GeneralPicker.DataHolder();
                            dataHolder.setId(dateIds[i]);
                            dataHolder.setName(dateText[i]);
                            DateDataHolder[i] = dataHolder;
                        }
                    }
                    picker.setLeftAndRight(null, null);
                    picker.attachData(DateDataHolder);
                    picker.setOnChangeListener(onDateChangeListener);
                    flPickerRoot.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_year://年
                    hideSoftInputFromWindow();
                    if (yearDataHolder == null) {
                        // Years starting at 2016, at least up to 2020 and up to the current year.
                        // The ids are the years, and each name is the year plus the year unit.
                        int startYear = 2016;
                        // With k years elapsed since startYear the size is max(5, k + 1). For
                        // example, k = 2 gives max(5, 3) = 5 entries, and k = 8 gives 9 entries
                        // ending at the current year. The list is cached, so a year that starts
                        // while the screen is open is not added.
                        yearDataHolder = new GeneralPicker.DataHolder[Math.max(5, Calendar.getInstance().get(Calendar.YEAR) - startYear + 1)];
                        for (int i = 0; i < yearDataHolder.length; i++) {
                            GeneralPicker.DataHolder dataHolder = new GeneralPicker.DataHolder();
                            dataHolder.setId(String.valueOf(startYear + i));
                            // startYear + i is added as ints before the unit string is appended,
                            // so the name is the year number followed by the unit, not digits
                            // joined as text.
                            dataHolder.setName(startYear + i + getString(R.string.text_year_dest_time_unit));
                            yearDataHolder[i] = dataHolder;
                        }
                    }
                    picker.setLeftAndRight(null, null);
                    picker.attachData(yearDataHolder);
                    picker.setOnChangeListener(onYearChangeListener);
                    flPickerRoot.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_month://月
                    hideSoftInputFromWindow();
                    if (monthDataHolder == null) {
                        // Month ids are 1 to 12 without zero padding; the week branch later parses
                        // the chosen one with Integer.parseInt.
                        monthDataHolder = new GeneralPicker.DataHolder[12];
                        int startMonth = 1;
                        for (int i = 0; i < monthDataHolder.length; i++) {
                            GeneralPicker.DataHolder dataHolder = new GeneralPicker.DataHolder();
                            dataHolder.setId(String.valueOf(startMonth + i));
                            dataHolder.setName(startMonth + i + getString(R.string.text_month_dest_time_unit));
                            monthDataHolder[i] = dataHolder;
                        }
                    }
                    picker.setLeftAndRight(null, null);
                    picker.attachData(monthDataHolder);
                    picker.setOnChangeListener(onMonthChangeListener);
                    flPickerRoot.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_season://季度
                    hideSoftInputFromWindow();
                    if (seasonDataHolder == null) {
                        seasonDataHolder = new GeneralPicker.DataHolder[4];
                        int startSeason = 1;
                        // Season ids are 1 to 4. Their names come from a resource array, which
                        // needs at least four entries.
                        String[] monthOfSeason = getResources().getStringArray(R.array.array_dest_month_of_season);
                        for (int i = 0; i < seasonDataHolder.length; i++) {
                            GeneralPicker.DataHolder dataHolder = new GeneralPicker.DataHolder();
                            dataHolder.setId(String.valueOf(startSeason + i));
                            dataHolder.setName(monthOfSeason[i]);
                            seasonDataHolder[i] = dataHolder;
                        }
                    }
                    picker.setLeftAndRight(null, null);
                    picker.attachData(seasonDataHolder);
                    picker.setOnChangeListener(onSeasonChangeListener);
                    flPickerRoot.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_week://周
                    hideSoftInputFromWindow();
                    // Weeks depend on both year and month, so both must be set first. Choosing a
                    // year or a season clears the month, which makes the user pick a month again
                    // before weeks can open.
                    if (reqParamsAddOrUpdateDest.getYear() == null || reqParamsAddOrUpdateDest.getYear().equals("")
                            || reqParamsAddOrUpdateDest.getMonth() == null || reqParamsAddOrUpdateDest.getMonth().equals("")) {
                        UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_week_dest));
                        break;
                    }
                    // Not cached like the other lists, because the week list changes with the
                    // selected year and month.
                    WeekInMoth.WeekDetail[] weeks = WeekInMoth.calculate(Integer.parseInt(reqParamsAddOrUpdateDest.getYear()), Integer.parseInt(reqParamsAddOrUpdateDest.getMonth()));
                    weekDataHolder = new GeneralPicker.DataHolder[weeks.length];
                    for (int i = 0; i < weekDataHolder.length; i++) {
                        // The id packs start time, end time and the 1-based week number as
                        // start/end/n; onWeekChangeListener splits it back apart.
                        String id = weeks[i].getStartTime() + "/" + weeks[i].getEndTime() + "/" + String.valueOf(i + 1);
                        GeneralPicker.DataHolder dataHolder = new GeneralPicker.DataHolder();
                        dataHolder.setId(id);
                        String date;
                        // A first day greater than the end day means the week runs into the next
                        // month, so the end day gets the next-month text. For example, first 29
                        // and end 4 gives (29 date unit - next month 4 date unit).
                        if (weeks[i].getFirstDate() > weeks[i].getEndDate()) {
                            date = "(" + weeks[i].getFirstDate() + getString(R.string.text_dest_time_date) + "-" + getString(R.string.text_dest_time_next_month) + weeks[i].getEndDate() + getString(R.string.text_dest_time_date) + ")";
                        } else {
                            date = "(" + weeks[i].getFirstDate() + getString(R.string.text_dest_time_date) + "-" + weeks[i].getEndDate() + getString(R.string.text_dest_time_date) + ")";
                        }
                        dataHolder.setName(getString(R.string.text_dest_time_pre_unit) + String.valueOf(i + 1) + getString(R.string.text_week_dest_time_unit) + date);
                        weekDataHolder[i] = dataHolder;
                    }
                    picker.setLeftAndRight(null, null);
                    picker.attachData(weekDataHolder);
                    picker.setOnChangeListener(onWeekChangeListener);
                    flPickerRoot.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Listener for the type list. onSubmit stores the type and resets the period rows through
     * exchangeDate. onPickedItemChanged is empty in every listener here, so scrolling the picker
     * changes nothing until submit.
     */
    private GeneralPicker.OnChangeListener onDateChangeListener = new GeneralPicker.OnChangeListener() {
        @Override
        public void onPickedItemChanged(GeneralPicker.DataHolder resultItem) {

        }

        @Override
        public void onCancel() {
            flPickerRoot.setVisibility(View.GONE);
        }

        @Override
        public void onSubmit(GeneralPicker.DataHolder resultItem) {
            flPickerRoot.setVisibility(View.GONE);
            reqParamsAddOrUpdateDest.setType(resultItem.getId());
            tvSetDate.setText(resultItem.getName());
            tvSetDate.setTextColor(getColorById(R.color.c_main));
            exchangeDate(resultItem.getId());
        }
    };

    private GeneralPicker.OnChangeListener onYearChangeListener = new GeneralPicker.OnChangeListener() {
        @Override
        public void onPickedItemChanged(GeneralPicker.DataHolder resultItem) {

        }

        @Override
        public void onCancel() {
            flPickerRoot.setVisibility(View.GONE);
        }

        @Override
        public void onSubmit(GeneralPicker.DataHolder resultItem) {
            // A new year makes any season, month or week chosen earlier stale, so these fields are
            // cleared in the request and their views return to hint text in the hint colour.
            flPickerRoot.setVisibility(View.GONE);
            reqParamsAddOrUpdateDest.setYear(resultItem.getId());
            tvYear.setText(resultItem.getName());
            tvYear.setTextColor(getColorById(R.color.c_main));
            reqParamsAddOrUpdateDest.setSeason("");
            reqParamsAddOrUpdateDest.setMonth("");
            reqParamsAddOrUpdateDest.setWeek("");

            tvWeek.setText(getString(R.string.text_dest_week_hint));
            tvWeek.setTextColor(getColorById(R.color.c_minor_assist));

            tvMonth.setText(getString(R.string.text_dest_month_hint));
            tvMonth.setTextColor(getColorById(R.color.c_minor_assist));

            tvSeason.setText(getString(R.string.text_dest_season_hint));
            tvSeason.setTextColor(getColorById(R.color.c_minor_assist));
        }
    };

    private GeneralPicker.OnChangeListener onSeasonChangeListener = new GeneralPicker.OnChangeListener() {
        @Override
        public void onPickedItemChanged(GeneralPicker.DataHolder resultItem) {

        }

        @Override
        public void onCancel() {
            flPickerRoot.setVisibility(View.GONE);
        }

        @Override
        public void onSubmit(GeneralPicker.DataHolder resultItem) {
            // A new season clears the finer fields, month and week, in both the request and the
            // views.
            flPickerRoot.setVisibility(View.GONE);
            reqParamsAddOrUpdateDest.setSeason(resultItem.getId());
            tvSeason.setText(resultItem.getName());
            tvSeason.setTextColor(getColorById(R.color.c_main));
            reqParamsAddOrUpdateDest.setMonth("");
            reqParamsAddOrUpdateDest.setWeek("");

            tvWeek.setText(getString(R.string.text_dest_week_hint));
            tvWeek.setTextColor(getColorById(R.color.c_minor_assist));

            tvMonth.setText(getString(R.string.text_dest_month_hint));
            tvMonth.setTextColor(getColorById(R.color.c_minor_assist));
        }
    };

    private GeneralPicker.OnChangeListener onMonthChangeListener = new GeneralPicker.OnChangeListener() {
        @Override
        public void onPickedItemChanged(GeneralPicker.DataHolder resultItem) {

        }

        @Override
        public void onCancel() {
            flPickerRoot.setVisibility(View.GONE);
        }

        @Override
        public void onSubmit(GeneralPicker.DataHolder resultItem) {
            // A new month clears only the week, since the week list is built from year and month.
            flPickerRoot.setVisibility(View.GONE);
            reqParamsAddOrUpdateDest.setMonth(resultItem.getId());
            tvMonth.setText(resultItem.getName());
            tvMonth.setTextColor(getColorById(R.color.c_main));
            reqParamsAddOrUpdateDest.setWeek("");

            tvWeek.setText(getString(R.string.text_dest_week_hint));
            tvWeek.setTextColor(getColorById(R.color.c_minor_assist));
        }
    };

    private GeneralPicker.OnChangeListener onWeekChangeListener = new GeneralPicker.OnChangeListener() {
        @Override
        public void onPickedItemChanged(GeneralPicker.DataHolder resultItem) {

        }

        @Override
        public void onCancel() {
            flPickerRoot.setVisibility(View.GONE);
        }

        @Override
        public void onSubmit(GeneralPicker.DataHolder resultItem) {
            flPickerRoot.setVisibility(View.GONE);
            // The packed id is stored first, then week is overwritten with the number from the
            // split. For an id S/E/2, the request ends with startTime S, endTime E and week 2.
            reqParamsAddOrUpdateDest.setWeek(resultItem.getId());
            tvWeek.setText(resultItem.getName());
            tvWeek.setTextColor(getColorById(R.color.c_main));
            String[] split = resultItem.getId().split("/");
            reqParamsAddOrUpdateDest.setStartTime(split[0]);
            reqParamsAddOrUpdateDest.setEndTime(split[1]);
            reqParamsAddOrUpdateDest.setWeek(split[2]);
        }
    };


    /**
     * 切换日期类型的隐藏显示
     */
    private void exchangeDate(String id) {
        // Every period field, start and end times included, is cleared first, so a type change
        // never sends values picked under another type. The year is kept.
        reqParamsAddOrUpdateDest.setSeason("");
        reqParamsAddOrUpdateDest.setWeek("");
        reqParamsAddOrUpdateDest.setMonth("");
        reqParamsAddOrUpdateDest.setStartTime("");
        reqParamsAddOrUpdateDest.setEndTime("");
        // An id outside 0 to 3 matches no case and leaves the row visibility as it was; type 3
        // hides all rows except the year.
        switch (id) {
            case "0":
                llSeason.setVisibility(View.GONE);
                llMonth.setVisibility(View.VISIBLE);
                llWeek.setVisibility(View.VISIBLE);

                tvWeek.setText(getString(R.string.text_dest_week_hint));
                tvWeek.setTextColor(getColorById(R.color.c_minor_assist));

                tvMonth.setText(getString(R.string.text_dest_month_hint));
                tvMonth.setTextColor(getColorById(R.color.c_minor_assist));
                break;
            case "1":
                llSeason.setVisibility(View.GONE);
                llMonth.setVisibility(View.VISIBLE);
                llWeek.setVisibility(View.GONE);

                tvMonth.setText(getString(R.string.text_dest_month_hint));
                tvMonth.setTextColor(getColorById(R.color.c_minor_assist));
                break;
            case "2":
                llSeason.setVisibility(View.VISIBLE);
                llMonth.setVisibility(View.GONE);
                llWeek.setVisibility(View.GONE);

                tvSeason.setText(getString(R.string.text_dest_season_hint));
                tvSeason.setTextColor(getColorById(R.color.c_minor_assist));
                break;
            case "3":
                llSeason.setVisibility(View.GONE);
                llMonth.setVisibility(View.GONE);
                llWeek.setVisibility(View.GONE);
                break;
        }
    }

    private void submit() {
        // Checks run in a fixed order, and the first failure stops with its own toast: target,
        // forecast, type, the period fields for the type, approver, then numeric format.
        if (etDestNum.getText() == null || etDestNum.getText().toString().equals("")) {
            UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_dest_num_request));
            return;
        }
        if (etPersNum.getText() == null || etPersNum.getText().toString().equals("")) {
            UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_pers_num_request));
            return;
        }
        if (reqParamsAddOrUpdateDest.getType() == null || reqParamsAddOrUpdateDest.getType().equals("")) {
            UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_dest_date_set_request));
            return;
        }
        switch (reqParamsAddOrUpdateDest.getType()) {
            case "0":
                // Type 0 checks only the week. A week can be picked only once year and month are
                // set, and changing either clears it.
                if (reqParamsAddOrUpdateDest.getWeek() == null || reqParamsAddOrUpdateDest.getWeek().equals("")) {
                    UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_week_request));
                    return;
                }
                break;
            case "1":
                // Type 1 needs month and year. Type 2 needs season and year. Type 3 needs only the
                // year.
                if (reqParamsAddOrUpdateDest.getMonth() == null || reqParamsAddOrUpdateDest.getMonth().equals("") || reqParamsAddOrUpdateDest.getYear() == null || reqParamsAddOrUpdateDest.getYear().equals("")) {
                    UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_month_request));
                    return;
                }
                break;
            case "2":
                if (reqParamsAddOrUpdateDest.getSeason() == null || reqParamsAddOrUpdateDest.getSeason().equals("") || reqParamsAddOrUpdateDest.getYear() == null || reqParamsAddOrUpdateDest.getYear().equals("")) {
                    UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_season_request));
                    return;
                }
                break;
            case "3":
                if (reqParamsAddOrUpdateDest.getYear() == null || reqParamsAddOrUpdateDest.getYear().equals("")) {
                    UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_year_request));
                    return;
                }
                break;
        }

        // In edit mode the approver comes from the bean; otherwise it is set only by the contact
        // picker result.
        if (reqParamsAddOrUpdateDest.getApproverId() == null || reqParamsAddOrUpdateDest.getApproverId().equals("")) {
            UiUtil.showToast(DestinationSetActivity.this, getString(R.string.toast_approver_request));
            return;
        }
        String dest = etDestNum.getText().toString();
        String num = etPersNum.getText().toString();
        // The text watchers check only edits that add characters, so both amounts are parsed again
        // here before conversion.
        try {
            Double.valueOf(dest);
            Double.valueOf(num);
        } catch (NumberFormatException e) {
            UiUtil.showToast(this, getString(R.string.toast_num_request));
            return;
        }

        // Both amounts pass through yuan2Fen into the request. isEdit then chooses editDest, whose
        // request carries the id copied from the bean, or applyDest for a new record.
        reqParamsAddOrUpdateDest.setTarget(Util.yuan2Fen(etDestNum.getText().toString()));
        reqParamsAddOrUpdateDest.setForecast(Util.yuan2Fen(etPersNum.getText().toString()));
        if (isEdit) {
            mPresenter.editDest(reqParamsAddOrUpdateDest);
        } else {
            mPresenter.applyDest(reqParamsAddOrUpdateDest);
        }
    }
}
