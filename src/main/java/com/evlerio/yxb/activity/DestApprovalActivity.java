package com.evlerio.yxb.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ApprovalListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.iView.IViewDestApproval;
import com.evlerio.yxb.params.ReqParamsDestApproval;
import com.evlerio.yxb.presenter.DestApprovalPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.CustomListView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * <p>Title: DestApprovalActivity</p>
 * <p>Description: 目标审批页面 - 上报,同意,拒绝</p>
 */

public class DestApprovalActivity extends MVPBaseActivity<IViewDestApproval, DestApprovalPresenter> implements IViewDestApproval {

    /**
     * title
     **/
    @BindView(id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlAdd;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    /**
     * main
     **/
    @BindView(id = R.id.sv_root)
    private ScrollView svRoot;
    @BindView(id = R.id.tv_approver)
    private TextView tvApprover;
    @BindView(id = R.id.tv_approval_name)
    private TextView tvApprovalName;
    @BindView(id = R.id.tv_approval_time)
    private TextView tvApprovalTime;
    @BindView(id = R.id.tv_set_date)
    private TextView tvSetDate;
    @BindView(id = R.id.tv_year)
    private TextView tvYear;
    @BindView(id = R.id.ll_season)
    private LinearLayout llSeason;
    @BindView(id = R.id.tv_season)
    private TextView tvSeason;
    @BindView(id = R.id.ll_month)
    private LinearLayout llMonth;
    @BindView(id = R.id.tv_month)
    private TextView tvMonth;
    @BindView(id = R.id.ll_week)
    private LinearLayout llWeek;
    @BindView(id = R.id.tv_week)
    private TextView tvWeek;
    @BindView(id = R.id.et_dest_num)
    private EditText etDestNum;
    @BindView(id = R.id.et_pers_num)
    private EditText etPersNum;
    @BindView(id = R.id.et_approval_opinion)
    private EditText etApprovalOpinion;
    @BindView(id = R.id.lv_approval_suggest)
    private CustomListView lvApprovalInfo;
    @BindView(click = true, id = R.id.btn_agree)
    private Button btnAgree;
    @BindView(click = true, id = R.id.btn_reported)
    private Button btnReported;
    @BindView(click = true, id = R.id.btn_refuse)
    private Button btnRefuse;

    private Intent intent;
    private ReqParamsDestApproval reqParamsDestApproval;
    private final int REQUEST_CODE_SELECT_APPROVER = 1;


    @Override
    protected DestApprovalPresenter createdPresenter() {
        return new DestApprovalPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_dest_approval);
    }

    @Override
    public void initData() {
        super.initData();
        // initWidget reads the "dest" extra from this intent, so it must be assigned here first.
        intent = getIntent();
        reqParamsDestApproval = new ReqParamsDestApproval(this);
        AccountInfo info = YxbApplication.getAccountInfo();
        // Enterprise and organisation come from the logged-in account, not from the approved
        // record.
        reqParamsDestApproval.setEnterpriseId(info.getEnterpriseId());
        reqParamsDestApproval.setOrgId(info.getOrgId());

    }

    @Override
    public void initWidget() {
        super.initWidget();

        SaleDestBean dest = intent.getParcelableExtra("dest");

        // The title bar shows only a "cancel" text to go back. The back icon and the add button
        // are hidden but keep their space.
        imvBack.setVisibility(View.INVISIBLE);
        textViewBack.setText(getString(R.string.cancel));
        tvMiddle.setText(getString(R.string.text_title_dest_approval));
        rlAdd.setVisibility(View.INVISIBLE);

        tvApprovalName.setText(dest.getSubmiterName());
        tvApprovalTime.setText(dest.getCreateTime());
        tvApprover.setText(dest.getApproverName());
        String[] setDates = getResources().getStringArray(R.array.text_dest_set_date_name);
        // type is used as an index into the set-date names, so it must be a numeric string within
        // that array's bounds.
        tvSetDate.setText(setDates[Integer.parseInt(dest.getType())]);
        String year = dest.getYear() + getString(R.string.text_year_dest_time_unit);
        tvYear.setText(year);
        String month = "", season = "", week = "", date = "";
        if (dest.getMonth() != null && !dest.getMonth().equals("")) {
            month = dest.getMonth() + getString(R.string.text_month_dest_time_unit);
        }
        if (dest.getSeason() != null && !dest.getSeason().equals("")) {
            String[] seasons = getResources().getStringArray(R.array.array_dest_month_of_season);
            // season is 1-based, so "1" reads element 0 of the season array.
            season = seasons[Integer.parseInt(dest.getSeason()) - 1];
        }
        if (dest.getWeek() != null && !dest.getWeek().equals("")) {
            date = dest.getDate();
            week = getString(R.string.text_dest_time_pre_unit) + Integer.parseInt(dest.getWeek()) + getString(R.string.text_week_dest_time_unit);
        }

        // type: 0 week, 1 month, 2 season, 3 year
        switch (dest.getType()) {
            case "0":
                llSeason.setVisibility(View.GONE);
                tvMonth.setText(month);
                tvMonth.setTextColor(getColorById(R.color.c_major_assist));
                // date is only filled when week is present and must contain a "-". For example,
                // "3-9" shows as "(3<date>-9<date>)".
                String[] dates = date.split("-");
                String day = "(" + dates[0] + getString(R.string.text_dest_time_date) + "-" + dates[1] + getString(R.string.text_dest_time_date) + ")";
                tvWeek.setText(week + day);
                tvWeek.setTextColor(getColorById(R.color.c_major_assist));
                llMonth.setVisibility(View.VISIBLE);
                llWeek.setVisibility(View.VISIBLE);
                break;
            case "1":
                llSeason.setVisibility(View.GONE);
                tvMonth.setText(month);
                tvMonth.setTextColor(getColorById(R.color.c_major_assist));
                llMonth.setVisibility(View.VISIBLE);
                llWeek.setVisibility(View.GONE);
                break;
            case "2":
                llSeason.setVisibility(View.VISIBLE);
                tvSeason.setText(season);
                tvSeason.setTextColor(getColorById(R.color.c_major_assist));
                llMonth.setVisibility(View.GONE);
                llWeek.setVisibility(View.GONE);
                break;
            case "3":
                llSeason.setVisibility(View.GONE);
                llMonth.setVisibility(View.GONE);
                llWeek.setVisibility(View.GONE);
                break;
        }

        // The target is filled before its watcher is attached, so this initial value is never
        // checked or reverted.
        etDestNum.setText(Util.fen2Yuan(dest.getTarget()));
        etDestNum.addTextChangedListener(new TextWatcher() {
            private int before, after;
            private String beforeString;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.after = after;
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here "before" is the number of characters being replaced. The "after" saved
                // earlier is the number of characters inserted, and together they tell insertions
                // from deletions.
                this.before = before;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits that add more characters than they replace are checked, so deletions
                // and same-length replacements pass unchecked. The revert below calls setText,
                // which replaces the whole text with a shorter string, so it fails this test and
                // does not re-enter the check.
                if (before < after) {
                    try {
                        Double.parseDouble(s.toString());
                        // The integer part may have at most 9 digits: "123456789.99" is kept,
                        // while "1234567890" is rolled back to the previous text.
                        if (s.toString().split("\\.")[0].length() > 9) {
                            etDestNum.setText(beforeString);
                            UiUtil.showToast(DestApprovalActivity.this, getString(R.string.toast_amount_too_large));
                        }
                    } catch (Exception e) {
                        etDestNum.setText(beforeString);
                        UiUtil.showToast(DestApprovalActivity.this, getString(R.string.toast_num_request));
                    }
                }
            }
        });
        // As with the target, the forecast is set before the listener is added.
        etPersNum.setText(Util.fen2Yuan(dest.getForecast()));
        etPersNum.addTextChangedListener(new TextWatcher() {
            private int before, after;
            private String beforeString;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.after = after;
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.before = before;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the target field: only growing edits are checked, and the previous
                // text is restored when the input does not parse or has more than 9 integer
                // digits.
                if (before < after) {
                    try {
                        Double.parseDouble(s.toString());
                        if (s.toString().split("\\.")[0].length() > 9) {
                            etPersNum.setText(beforeString);
                            UiUtil.showToast(DestApprovalActivity.this, getString(R.string.toast_amount_too_large));
                        }
                    } catch (Exception e) {
                        etPersNum.setText(beforeString);
                        UiUtil.showToast(DestApprovalActivity.this, getString(R.string.toast_num_request));
                    }
                }
            }
        });

        // Submitter, approver and record ids come from the passed dest. The approver id may be
        // replaced later by the picker result.
        reqParamsDestApproval.setUserId(dest.getSubmiterId());
        reqParamsDestApproval.setApproverId(dest.getApproverId());
        reqParamsDestApproval.setId(dest.getId());
        reqParamsDestApproval.setOldId(dest.getOldId());

        lvApprovalInfo.setScrollView(svRoot);
        // The list height is capped while it sits inside the scroll view.
        lvApprovalInfo.setMaxHeight(400);
        // The approval history list is hidden when the list is null or empty.
        if (dest.getApproverList() == null || dest.getApproverList().isEmpty()) {
            lvApprovalInfo.setVisibility(View.GONE);
        } else {
            lvApprovalInfo.setVisibility(View.VISIBLE);
            ApprovalListAdapter adapter = new ApprovalListAdapter(this);
            adapter.setItems(dest.getApproverList());
            lvApprovalInfo.setAdapter(adapter);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_agree:
                // Status codes sent to the presenter: "0" agree, "1" report, "2" refuse.
                reqParamsDestApproval.setStatus("0");
                startApproval();
                break;
            case R.id.btn_reported:
                reqParamsDestApproval.setStatus("1");
                startApproval();
                break;
            case R.id.btn_refuse:
                reqParamsDestApproval.setStatus("2");
                startApproval();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && REQUEST_CODE_SELECT_APPROVER == requestCode) {
            if (data.getParcelableArrayListExtra("SELECTED_CONTACTSES") == null || data.getParcelableArrayListExtra(
                    "SELECTED_CONTACTSES").isEmpty())
                return;
            List<Contacts> contactses = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
            tvApprover.setText(contactses.get(0).getUsersName());
            tvApprover.setTextColor(getColorById(R.color.c_main));
            reqParamsDestApproval.setApproverId(contactses.get(0).getId());
            // The reported approval is sent only from here, with the first selected contact as
            // approver. A cancelled or empty selection returns before sending, so nothing is
            // submitted.
            mPresenter.startApproval(reqParamsDestApproval);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection cache is static and shared with the contact picker, so it is emptied when
        // this screen closes.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
            SelectContactConfig.tempSelectCache = null;
        }
    }

    @Override
    public void onSuccess() {
        UiUtil.showToast(this, getString(R.string.toast__dest_approval_success));
        finish();
    }

    @Override
    public void onFail(String msg) {
        UiUtil.showToast(this, msg);
    }

    @Override
    public void showRoundingProcessDialog(boolean show) {
        if (show) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    private void startApproval() {
        // Checks run in order: opinion, then target, then forecast, and the first empty field
        // stops submission with its own toast.
        if (etApprovalOpinion.getText() == null || etApprovalOpinion.getText().toString().equals("")) {
            UiUtil.showToast(this, getString(R.string.toast__dest_approval_opinion_request));
        } else if (etDestNum.getText() == null || etDestNum.getText().toString().equals("")) {
            UiUtil.showToast(this, getString(R.string.toast_dest_num_request));
        } else if (etPersNum.getText() == null || etPersNum.getText().toString().equals("")) {
            UiUtil.showToast(this, getString(R.string.toast_pers_num_request));
        } else {
            String destNum = etDestNum.getText().toString();
            String persNum = etPersNum.getText().toString();
            try {
                // Both amounts must parse as numbers before any field of the request is filled.
                Double.valueOf(destNum);
                Double.valueOf(persNum);
            } catch (NumberFormatException e) {
                UiUtil.showToast(this, getString(R.string.toast_num_request));
                return;
            }
            reqParamsDestApproval.setOperatorName(YxbApplication.getAccountInfo().getRealName());
            reqParamsDestApproval.setContent(etApprovalOpinion.getText().toString());
            // Amounts are shown through fen2Yuan and converted back with yuan2Fen before sending.
            reqParamsDestApproval.setTarget(Util.yuan2Fen(etDestNum.getText().toString()));
            reqParamsDestApproval.setForecast(Util.yuan2Fen(etPersNum.getText().toString()));

            // reporting needs an approver chosen first
            if (reqParamsDestApproval.getStatus().equals("1")) {
                // These static settings configure the contact picker before it starts, so they
                // must be set before startActivityForResult.
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                startActivityForResult(new Intent(this, SelectContactActivity.class), REQUEST_CODE_SELECT_APPROVER);
            } else {
                mPresenter.startApproval(reqParamsDestApproval);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private int before, after;
        private String beforeString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.after = after;
            beforeString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.before = before;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (before < after) {
                String beforeString = this.beforeString;
            }
        }
    };
}
