/*
 * Builds a leave request from a form and submits it through the presenter. The form holds a leave
 * type, begin and end dates, a reason, one approver and any number of copy recipients. Clicks
 * arrive in widgetClick, which opens date popups, the type picker or the contact selector, or
 * checks the form on submit. Contact choices come back through onActivityResult. The static
 * SelectContactConfig is set before each selector launch and restored in onDestroy. The presenter
 * reports back through showLoadingDialog, addSuccess and addFailed, and success closes the screen.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.CopyPersonAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAskForLeave;
import com.evlerio.yxb.params.ReqParamsAddAskForLeave;
import com.evlerio.yxb.presenter.AskForLeavePresenter;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;

/**
 * Describe:工作流-请假的增加页面
 */

public class AskForLeaveActivity extends MVPBaseActivity<IViewAskForLeave, AskForLeavePresenter> implements IViewAskForLeave {
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;//返回键
    @BindView(id = R.id.textView_back)
    private TextView tvBack;//返回文字
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;//标题
    @BindView(click = true, id = R.id.rl_add)
    private RelativeLayout rlAdd;//提交按钮
    @BindView(id = R.id.tv_save)
    private TextView tvSave;//保存键文字
    @BindView(click = true, id = R.id.tv_begin_time)
    private TextView tvBeginTime;//开始时间
    @BindView(click = true, id = R.id.tv_end_time)
    private TextView tvEndTime;//结束时间
    @BindView(click = true, id = R.id.imv_remove)
    private ImageView imvRemove;//删除按钮
    @BindView(click = true, id = R.id.imv_contacts_logo)
    private ImageView ivApprovalHeadImg;//审批人头像
    @BindView(click = true, id = R.id.tv_contacts_name)
    private TextView tvApprovalName;//审批人名字
    @BindView(id = R.id.et_ask_reason)
    private EditText etAskReason;//请假理由
    @BindView(id = R.id.back70)
    private View back70;//底部背景
    @BindView(id = R.id.ll_aty_root)
    private LinearLayout llRoot;//模态boxroot
    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;//抄送人列表
    @BindView(click = true, id = R.id.tv_ask_for_leave)
    private TextView tvAskForLeave;//请假类型
    @BindView(click = true, id = R.id.imv_remove)
    private ImageView ivRemove;//删除

    /**
     * Display format for both date fields; submit parses the same yyyy-MM-dd pattern back out of
     * the text, so the two must stay in step.
     */
    private SimpleDateFormat formatter;

    /**
     * Working date shared by both date popups: it is what each picker opens on and what Submit
     * writes into the tapped field.
     */
    private Calendar currentDate;
    /**
     * Last confirmed begin date. It is the minimum date of the end picker, so an end date before
     * it cannot be picked.
     */
    private Calendar beginDate;
    /**
     * Last confirmed end date. It is the maximum date of the begin picker.
     */
    private Calendar endDate;

    private PopupWindow popupWindowStart;
    private PopupWindow popupWindowEnd;

    /**
     * Rebuilt on every tap of the leave-type field, and kept so the submit and cancel callbacks
     * can dismiss it.
     */
    private PickerWindowController applyTypePicker;//申请类型控制器

    private CopyPersonAdapter copyPersonAdapter;//抄送人适配器
    /**
     * Accumulates every submitted value: account ids at start, type and approver as they are
     * picked, and the copyer list, reason and times on submit.
     */
    private ReqParamsAddAskForLeave reqParamsAddAskForLeave;//请求的请假参数

    /**
     * Request codes that let onActivityResult tell approver results from copyer results.
     */
    private final int REQUEST_CODE_SELECT_APPROVAL_PERSON = 1;
    private final int REQUEST_CODE_SELECT_COPYER = 2;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_ask_for_leave);
    }

    @Override
    protected AskForLeavePresenter createdPresenter() {
        return new AskForLeavePresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Seeds the request with the logged-in account's user, enterprise and organisation ids, so
        // later steps only add form values.
        reqParamsAddAskForLeave = new ReqParamsAddAskForLeave(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsAddAskForLeave.setUserId(accountInfo.getId());
        reqParamsAddAskForLeave.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsAddAskForLeave.setOrgId(accountInfo.getOrgId());
        currentDate = Calendar.getInstance();
        // Begin starts at now, so until a begin date is confirmed the end picker cannot go earlier
        // than today.
        beginDate = Calendar.getInstance();
        //时间永远是最大的
        endDate = Calendar.getInstance();
        // Keeps the begin picker's maximum far ahead until an end date is confirmed.
        endDate.set(2100, Calendar.DECEMBER, 31);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Begin shows today's date from the start. End is given no text here, so submit demands
        // that one be picked.
        tvBeginTime.setText(formatter.format(currentDate.getTime()));
        tvBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getString(R.string.title_add_new_process));
        tvSave.setText(getString(R.string.title_middle_submit_new_process));
        // The approver area starts empty: no remove icon, no name, and an add icon standing in for
        // the avatar.
        ivRemove.setVisibility(View.GONE);
        tvApprovalName.setVisibility(View.GONE);
        ivApprovalHeadImg.setImageResource(R.mipmap.ic_add_copy);
        //绑定抄送人
        List<Contacts> copyerList = new ArrayList<>();
        // Sentinel entry with id "add" that draws the add tile. Submit filters it out by that id,
        // so real contacts must never use it.
        Contacts addFunc = new Contacts();
        addFunc.setId("add");
        addFunc.setHeadImg("localImg");
        copyerList.add(addFunc);
        copyPersonAdapter = new CopyPersonAdapter(this, copyerList);
        gvCopyPerson.setAdapter(copyPersonAdapter);
        gvCopyPerson.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the selector. With just the sentinel, count is 1 and
                // position 0 opens it; taps on contacts do nothing.
                if (position == copyPersonAdapter.getCount() - 1) {
                    // These settings are static and shared, so they are set again before each
                    // launch. Copyers use multi-select, while the approver path uses RADIO.
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    SelectContactConfig.isAccessControl = false;
                    SelectContactConfig.isShowSelf = false;
                    startActivityForResult(new Intent(AskForLeaveActivity.this, SelectContactActivity.class), REQUEST_CODE_SELECT_COPYER);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_begin_time:
                // Both popup fields are still null when passed in, so chooseTime builds a fresh
                // popup on each tap.
                chooseTime(popupWindowStart, tvBeginTime);
                break;
            case R.id.tv_end_time:
                chooseTime(popupWindowEnd, tvEndTime);
                break;
            case R.id.tv_ask_for_leave:
                // Each tap builds a new picker from the resource arrays.
                initTypePicker();
                break;
            case R.id.imv_contacts_logo:
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                // Single selection, because onActivityResult reads only the first returned contact
                // as the approver.
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;
                startActivityForResult(new Intent(this, SelectContactActivity.class), REQUEST_CODE_SELECT_APPROVAL_PERSON);
                break;
            case R.id.imv_remove:
                // Resets the approver area to its initial state. The empty approver id makes
                // submit refuse until a new approver is chosen.
                ivRemove.setVisibility(View.GONE);
                tvApprovalName.setVisibility(View.GONE);
                ivApprovalHeadImg.setImageResource(R.mipmap.ic_add_copy);
                reqParamsAddAskForLeave.setApproverId("");
                break;
            case R.id.rl_back:
                finish();
                hideSoftInputFromWindow();
                break;
            case R.id.rl_add:
                // Collects the real copy recipients by skipping the "add" sentinel; an empty list
                // is allowed.
                List<String> approvalccId = new ArrayList<>();
                for (Contacts c : copyPersonAdapter.getItemList()) {
                    if (!c.getId().equals("add")) {
                        approvalccId.add(c.getId());
                    }
                }
                reqParamsAddAskForLeave.setApprovalccId(approvalccId);
                // The reason is stored before the checks so getContent below sees the current
                // text.
                reqParamsAddAskForLeave.setContent(etAskReason.getText().toString());
                // Checks run in a fixed order: type, reason, end date, date order, approver. The
                // first failure shows its toast and breaks out, so only one message shows per tap
                // and nothing is sent.
                if (reqParamsAddAskForLeave.getType() == null || reqParamsAddAskForLeave.getType().equals("")) {
                    UiUtil.showToast(this, getString(R.string.toast_ask_leave_type));
                    break;
                }
                if (reqParamsAddAskForLeave.getContent() == null || reqParamsAddAskForLeave.getContent().equals("")) {
                    UiUtil.showToast(this, getString(R.string.toast_ask_leave_reason));
                    break;
                }
                if (tvEndTime.getText().toString().equals("")) {
                    UiUtil.showToast(this, getString(R.string.toast_end_time_request));
                    break;
                }
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date start = sdf.parse(tvBeginTime.getText().toString());
                    Date end = sdf.parse(tvEndTime.getText().toString());
                    // after() is strict, so equal dates pass: begin and end on the same day is a
                    // one-day request, while begin on the 10th and end on the 9th is refused.
                    if (start.after(end)) {
                        UiUtil.showToast(this, getString(R.string.toast_right_time_request));
                        break;
                    }
                    // Re-formatting the parsed dates makes both times midnight strings in the same
                    // format, "yyyy-MM-dd 00:00:00".
                    reqParamsAddAskForLeave.setStartTime(sdf.format(start) + " 00:00:00");
                    reqParamsAddAskForLeave.setEndTime(sdf.format(end) + " 00:00:00");

                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showToast(this, getString(R.string.toast_wrong_time_format));
                    break;
                }
                if (reqParamsAddAskForLeave.getApproverId() == null || reqParamsAddAskForLeave.getApproverId().equals("")) {
                    UiUtil.showToast(this, getString(R.string.toast_approver_add_request));
                    break;
                }
                // The presenter drives the loading dialog and then calls addSuccess or addFailed.
                mPresenter.addApply(reqParamsAddAskForLeave);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections change nothing. A null or empty SELECTED_CONTACTSES list is ignored
        // in both branches.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_SELECT_APPROVAL_PERSON == requestCode) {
                if (data.getParcelableArrayListExtra("SELECTED_CONTACTSES") == null || data.getParcelableArrayListExtra("SELECTED_CONTACTSES").isEmpty()) {
                    return;
                }
                List<Contacts> contactsList = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                // Only element 0 is used; its avatar, name and id fill the approver area, and the
                // remove icon appears.
                ImageUtil.displayImage(contactsList.get(0).getHeadImg(), ivApprovalHeadImg);
                ivRemove.setVisibility(View.VISIBLE);
                tvApprovalName.setVisibility(View.VISIBLE);
                tvApprovalName.setText(contactsList.get(0).getUsersName());
                reqParamsAddAskForLeave.setApproverId(contactsList.get(0).getId());
                // Clears the selector's static cache of temporary picks so the next selector
                // launch does not see them.
                if (SelectContactConfig.tempSelectCache != null) {
                    SelectContactConfig.tempSelectCache.clear();
                    SelectContactConfig.tempSelectCache = null;
                }
            } else if (REQUEST_CODE_SELECT_COPYER == requestCode) {
                if (data.getParcelableArrayListExtra("SELECTED_CONTACTSES") == null || data.getParcelableArrayListExtra("SELECTED_CONTACTSES").isEmpty()) {
                    return;
                }
                List<Contacts> contactsList = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                // Hands the whole selection to the adapter, which decides which entries to add.
                copyPersonAdapter.validAndAddItems(contactsList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static selector settings this screen changed, so other screens do not inherit
        // them.
        SelectContactConfig.restore();
    }

    //    视图接口实现    ==============================================================================
    @Override
    public void showErrorDialog(String msg) {

    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // true shows the round progress dialog, passing false to it; false dismisses it.
        if (flag) {
            showRoundProcessDialog(false);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void addSuccess() {
        // After a successful submit the screen closes.
        UiUtil.showToast(this, getString(R.string.toast_submit_success));
        finish();
    }

    @Override
    public void addFailed(String msg) {
        UiUtil.showToast(this, msg);
    }

    //    逻辑方法    ==============================================================================

    /**
     * 描述 选择时间
     */
    private void chooseTime(PopupWindow pw, final TextView tv) {
        // Hides the keyboard first so the reason field's input does not cover the bottom popup.
        hideSoftInputFromWindow();
        if (pw == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.v_calendar_choose_window, null);
            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
            DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            // The picker's limit is set only when the popup is built, from the bounds confirmed at
            // that moment.
            if (tv.equals(tvBeginTime)) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            if (tv.equals(tvEndTime)) {
                datePicker.setMinDate(beginDate.getTimeInMillis());
            }
            // Both pickers open on the shared currentDate, which tracks every scroll immediately;
            // Cancel puts it back. So each picker opens on the last date confirmed in either one,
            // not on its own field's value.
            final long dateBeforeOpen = currentDate.getTimeInMillis();
            datePicker.init(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Every scroll writes straight into currentDate, which Cancel rolls
                            // back using dateBeforeOpen.
                            currentDate.set(year, monthOfYear, dayOfMonth);
                        }
                    });
            final PopupWindow datePopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background drawable can be dismissed by outside touches and
            // the back key.
            datePopupWindow.setFocusable(true);
            datePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            datePopupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            final PopupWindow finalPw = datePopupWindow;
            // Tapping the backdrop only dismisses; currentDate keeps whatever date was last
            // scrolled to.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalPw.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalPw.dismiss();
                    // Submit writes the picked date into the tapped field and records it as that
                    // field's bound, which limits the other picker the next time it opens.
                    tv.setText(formatter.format(currentDate.getTime()));
                    if (tv.equals(tvBeginTime)) {
                        beginDate.setTime(currentDate.getTime());
                        Log.e("beginDate", formatter.format(beginDate.getTime()));
                    }
                    if (tv.equals(tvEndTime)) {
                        endDate.setTime(currentDate.getTime());
                        Log.e("endDate", formatter.format(endDate.getTime()));
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDate.setTimeInMillis(dateBeforeOpen);
                    finalPw.dismiss();
                }
            });
        } else {
            pw.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 描述 初始化请假的类型选择器
     */
    private void initTypePicker() {
        hideSoftInputFromWindow();
        List<PickerViewData> list = new ArrayList<>();
        // Ids and display names are read as parallel arrays matched by index, so the name array
        // must be at least as long as the id array.
        String[] ids = getResources().getStringArray(R.array.ask_leave_id);
        String[] texts = getResources().getStringArray(R.array.ask_leave_name);
        for (int i = 0; i < ids.length; i++) {
            PickerViewData data = new PickerViewData();
            data.setId(ids[i]);
            data.setText(texts[i]);
            list.add(data);
        }
        applyTypePicker = new PickerWindowController(this, list) {
            @Override
            public void onDismiss() {
                // Hides the dim overlay however the picker closes.
                back70.setVisibility(View.GONE);
            }
        };
        applyTypePicker.setOnclicker(new PickerWindowController.OnClicker() {
            @Override
            public void onSubmit(PickerViewData data) {
                tvAskForLeave.setText(data.getText());
                // Stores the resource id, not the visible text, as the request's type, which
                // submit requires to be non-empty.
                reqParamsAddAskForLeave.setType(data.getId());
                applyTypePicker.dissmiss();
            }

            @Override
            public void onCancel() {
                applyTypePicker.dissmiss();
            }
        });
        applyTypePicker.showWindow(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The dim overlay is shown only after the picker window is shown.
        back70.setVisibility(View.VISIBLE);
    }

}
