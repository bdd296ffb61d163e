/*
 * Collects a new approval request (title, content, a begin and end day, one approver and any
 * copied contacts) and passes it to AddProcessPresenter. initData copies account identifiers into
 * the request. Click handlers then fill the form: day pickers open in bottom popups, and
 * SelectContactActivity is launched for a result after the shared static SelectContactConfig is
 * set for single or multiple choice. The submit button checks fields in a fixed order and calls
 * addApply only if every check passes. The presenter answers through showLoadingDialog, addSuccess
 * and addFailed, and onDestroy resets the static selection settings.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.evlerio.yxb.iView.IViewAddProcess;
import com.evlerio.yxb.params.ReqParamsAddProcess;
import com.evlerio.yxb.presenter.AddProcessPresenter;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.TimePickerDial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;

public class AddProcessActivity extends MVPBaseActivity<IViewAddProcess,AddProcessPresenter> implements IViewAddProcess{


    /**
     * Anchor for both date popups, which are shown at the bottom of this root layout.
     */
    @BindView(id = R.id.ll_aty_root)private LinearLayout llRoot;

    /**
     * 标题
     */
    @BindView(id = R.id.tv_apply_type) private TextView tvApplyTitle;
    /**
     * Free-text title; an empty title blocks submission before any other check.
     */
    @BindView(id = R.id.et_title) private EditText etTitle;
    @BindView(id = R.id.img_arrow_ask) private ImageView ivTitle;
    @BindView(click = true,id = R.id.tv_ask_for_leave) private TextView tvAskForLeave;

    /**
     * 抄送人网格
     */
    private CopyPersonAdapter copyPersonAdapter;
    /**
     * Shows the chosen copy recipients, with a trailing "add" placeholder cell that opens contact
     * selection.
     */
    @BindView(id = R.id.gv_copy_person) private CustomGridView gvCopyPerson;

    /**
     * 审批人
     */
    @BindView(click = true,id = R.id.tv_contacts_name) private TextView tvApprovalName;
    /**
     * Serves two roles: it shows the add icon while no approver is set, and the chosen approver's
     * head image once one is picked.
     */
    @BindView(click = true,id = R.id.imv_contacts_logo) private ImageView ivApprovalHeadImg;

    /**
     * 内容
     */
    @BindView(id = R.id.et_ask_reason) private EditText etAskReason;

    /**
     * 头部
     */
    @BindView(click = true,id = R.id.rl_back) private RelativeLayout rlBack;//返回
    @BindView(id = R.id.tv_save) private TextView tvSave;//标头右侧
    @BindView(id = R.id.tv_middle) private TextView tvMiddle;//标头中间
    @BindView(id = R.id.textView_back) private TextView tvBack;//返回文字
    @BindView(id = R.id.back70) private View back70;



//    开始时间、结束时间
    @BindView(click = true,id = R.id.tv_begin_time) private TextView tvBeginTime;
    /**
     * The submit handler requires this text to be non-empty, and initWidget never fills it, so the
     * user must pick an end day.
     */
    @BindView(click = true,id = R.id.tv_end_time) private TextView tvEndTime;

    @BindView(click = true,id = R.id.rl_add) private RelativeLayout rlAdd;//提交审批按钮

    /**
     * 删除审批人
     */
    @BindView(click = true,id = R.id.imv_remove) private ImageView ivRemove;
    /**
     * Bound to the same view id as ivRemove, so both fields refer to one remove icon.
     */
    @BindView(click = true,id = R.id.imv_remove) private ImageView imvRemove;

    /**
     * 日历选择控件
     */
    private TimePickerDial beginDatePickerDial;
    private TimePickerDial endDatePickerDial;
    /**
     * Scratch day edited by whichever picker is open; Submit copies it into beginDate or endDate,
     * and Cancel rolls it back.
     */
    private Calendar currentDate;
    /**
     * Lower bound for the end-day picker; it starts at the moment initData runs until a begin day
     * is submitted.
     */
    private Calendar beginDate;
    /**
     * Upper bound for the begin-day picker; it is replaced by the submitted end day.
     */
    private Calendar endDate;
    private SimpleDateFormat formatter;

    private PopupWindow popupWindowStart;
    private PopupWindow popupWindowEnd;


    /**
     * Request codes that let onActivityResult tell an approver pick from a copy-recipient pick.
     */
    private final int REQUEST_CODE_SELECT_APPROVAL_PERSON = 1;
    private final int REQUEST_CODE_SELECT_COPYER = 2;

//        请求参数
    private ReqParamsAddProcess reqParamsAddProcess;

    @Override
    protected AddProcessPresenter createdPresenter() {
        return new AddProcessPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_ask_for_leave);
    }

    @Override
    public void initData() {
        super.initData();
        // Builds one request object per screen; every field the form sets later goes into this
        // same instance.
        reqParamsAddProcess = new ReqParamsAddProcess(this);

        // Ties the request to the logged-in account's user, enterprise and organisation ids.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsAddProcess.setUserId(accountInfo.getId());
        reqParamsAddProcess.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsAddProcess.setOrgId(accountInfo.getOrgId());


        currentDate = Calendar.getInstance();
        beginDate = Calendar.getInstance();
        endDate =  Calendar.getInstance();
        // December 31, 2100 is only the upper bound for the begin-date picker until an end date
        // is chosen.
        endDate.set(2100,Calendar.DECEMBER,31);
        // Pattern used both to display picked days and to build the submitted time strings.
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public void initWidget() {
		super.initWidget();
        // Pre-fills the begin day with today, so only the end day has to be picked.
        tvBeginTime.setText(formatter.format(currentDate.getTime()));

        // Reuses the leave-request layout, so this block hides the leave-type selector and the
        // approver name. It also shows the editable title and resets the approver slot to its add
        // icon.
        tvBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getString(R.string.title_middle_new_process));
        tvSave.setText(getString(R.string.title_middle_submit_new_process));
        tvApplyTitle.setText(getString(R.string.title_new_process));
        etTitle.setVisibility(View.VISIBLE);
        tvAskForLeave.setVisibility(View.GONE);
        ivTitle.setVisibility(View.GONE);
        ivRemove.setVisibility(View.GONE);
        tvApprovalName.setVisibility(View.GONE);
        ivApprovalHeadImg.setImageResource(R.mipmap.ic_add_copy);


        // Seeds the grid with a placeholder contact whose id is "add". The click handler treats
        // the last cell as this placeholder, and submit drops it by that id.
        List<Contacts> copyerList = new ArrayList<Contacts>();
        Contacts addFunc = new Contacts();
        addFunc.setId("add");
        addFunc.setHeadImg("localImg");
        copyerList.add(addFunc);
        copyPersonAdapter = new CopyPersonAdapter(this,copyerList);
        gvCopyPerson.setAdapter(copyPersonAdapter);
        gvCopyPerson.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add placeholder, reacts; taps on already chosen contacts
                // do nothing here.
                if(position == copyPersonAdapter.getCount()-1){
                    // These settings are static and shared, so they must be set right before each
                    // launch of SelectContactActivity; onDestroy restores them.
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;//选择范围为企业
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;//抄送人是多选
                    SelectContactConfig.isAccessControl = false;//取消权限判断
                    SelectContactConfig.isShowSelf = false;//不显示自己
                    startActivityForResult(new Intent(AddProcessActivity.this, SelectContactActivity.class),REQUEST_CODE_SELECT_COPYER);
                }
            }
        });

    }

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_begin_time://选择开始时间

            chooseTime(popupWindowStart, tvBeginTime);
			break;
        case R.id.tv_end_time://选择结束时间

            chooseTime(popupWindowEnd, tvEndTime);
            break;
		// Same picker setup as for copy recipients, but single choice, since the request carries
		// one approverId.
		case R.id.imv_contacts_logo:

            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;//选择范围为全企业
            SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;//审批人是单选
            SelectContactConfig.isAccessControl = false;//不开启权限判断
            SelectContactConfig.isShowSelf = false;//不显示自己
            startActivityForResult(new Intent(AddProcessActivity.this, SelectContactActivity.class),REQUEST_CODE_SELECT_APPROVAL_PERSON);
			break;

        case R.id.imv_remove:
            ivRemove.setVisibility(View.GONE);
            tvApprovalName.setVisibility(View.GONE);
            ivApprovalHeadImg.setImageResource(R.mipmap.ic_add_copy);
            // Sets the approver id to an empty string, which the submit check treats the same as
            // no approver.
            reqParamsAddProcess.setApproverId("");
            break;

        case R.id.rl_back://返回按钮

            // Hides the keyboard after finish so it does not stay open while the screen closes.
            finish();
            hideSoftInputFromWindow();
            break;

		case R.id.rl_add:
            // Collects copy-recipient ids from the adapter and leaves out the "add" placeholder.
            List<String> approvalccId = new ArrayList<>();
            for(Contacts c:copyPersonAdapter.getItemList()){
                if(!c.getId().equals("add")){
                    approvalccId.add(c.getId());
                }
            }
            reqParamsAddProcess.setApprovalccId(approvalccId);//抄送人
            reqParamsAddProcess.setContent(etAskReason.getText().toString());//内容
            reqParamsAddProcess.setTitle(etTitle.getText().toString());//标题
            // Checks run in this order: title, content, an end day, parsable days with begin not
            // after end, then an approver. Only the first failing check shows a toast, and nothing
            // is sent.
            if(reqParamsAddProcess.getTitle() == null || reqParamsAddProcess.getTitle().equals("") ){//审批类型不能为空
                UiUtil.showToast(AddProcessActivity.this,getString(R.string.toast_process_type_request));
            }else if(reqParamsAddProcess.getContent() == null || reqParamsAddProcess.getContent().equals("") ){//事由不能为空
                UiUtil.showToast(AddProcessActivity.this,getString(R.string.toast_process_reason_request));
            }else{
                if(tvEndTime.getText().toString().equals("") ){//结束时间为空
                    UiUtil.showToast(AddProcessActivity.this,getString(R.string.toast_end_time_request));
                }else{
                    try{
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // Parses both day texts; a parse failure lands in the catch below, which
                        // shows a format toast and stops the submission.
                        Date start = sdf.parse(tvBeginTime.getText().toString());
                        Date end = sdf.parse(tvEndTime.getText().toString());
                        // Uses a strict after, so a begin day equal to the end day passes, giving
                        // a one-day request.
                        if(start.after(end)){//开始时间不能大于结束时间
                            UiUtil.showToast(AddProcessActivity.this,getString(R.string.toast_right_time_request));
                            break;
                        }
                        // The server receives full timestamps: a text of the form yyyy-MM-dd is
                        // sent as "yyyy-MM-dd 00:00:00" for both start and end.
                        reqParamsAddProcess.setStartTime(sdf.format(start)+" 00:00:00");//时间补上零点
                        reqParamsAddProcess.setEndTime(sdf.format(end)+" 00:00:00");
                    }catch (Exception e){
                        e.printStackTrace();
                        UiUtil.showToast(AddProcessActivity.this,getString(R.string.toast_wrong_time_format));
                        break;
                    }
                    if(reqParamsAddProcess.getApproverId() == null || reqParamsAddProcess.getApproverId().equals("") ){//没指定审批人
                        UiUtil.showToast(AddProcessActivity.this,getString(R.string.toast_approver_add_request));
                    }else{
                        // Reached only when every check passed; the presenter then drives the
                        // loading dialog and reports back through addSuccess or addFailed.
                        mPresenter.addApply(reqParamsAddProcess);
                    }
                }
            }
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Results other than RESULT_OK, such as a cancelled picker, leave the form unchanged.
		 if(resultCode == RESULT_OK){
            if(REQUEST_CODE_SELECT_APPROVAL_PERSON == requestCode){
                // Only the first selected contact is used, because the approver picker was opened
                // in single-choice mode.
                if( data.getParcelableArrayListExtra("SELECTED_CONTACTSES") != null   && !data.getParcelableArrayListExtra("SELECTED_CONTACTSES").isEmpty()){
                    List<Contacts> contactsList = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                    ImageUtil.displayImage(contactsList.get(0).getHeadImg(),ivApprovalHeadImg);
                    ivRemove.setVisibility(View.VISIBLE);
                    tvApprovalName.setVisibility(View.VISIBLE);
                    tvApprovalName.setText(contactsList.get(0).getUsersName());
                    reqParamsAddProcess.setApproverId(contactsList.get(0).getId());
                    // Clears the picker's shared temporary selection so the next launch does not
                    // start with this approver preselected.
                    if(SelectContactConfig.tempSelectCache != null){
                        SelectContactConfig.tempSelectCache.clear();
                        SelectContactConfig.tempSelectCache = null;
                    }
                }
            }else if(REQUEST_CODE_SELECT_COPYER == requestCode){
                if( data.getParcelableArrayListExtra("SELECTED_CONTACTSES") != null   && !data.getParcelableArrayListExtra("SELECTED_CONTACTSES").isEmpty()){
                    if( data.getParcelableArrayListExtra("SELECTED_CONTACTSES") != null   && !data.getParcelableArrayListExtra("SELECTED_CONTACTSES").isEmpty()){
                        List<Contacts> contactsList = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                        // Hands the chosen list to the adapter, which decides how the new contacts
                        // are merged into the grid.
                        copyPersonAdapter.validAndAddItems(contactsList);
                    }
                }
            }
		 }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SelectContactConfig fields are static and outlive this screen, so they are put back to
        // their defaults here.
        SelectContactConfig.restore();//归零，恢复初始条件
    }

    /***************************     业务层MvpView层回调       ********************************************/
    @Override
    public void showErrorDialog(String msg) {

    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // True shows the round progress dialog and false dismisses it; the presenter toggles this
        // around the addApply request.
        if(flag) {
            showRoundProcessDialog(false);
        }
        else{
            dismissProcessDialog();
        }
    }

    @Override
    public void addSuccess() {
        // Closes the screen only after the presenter reports success; failures below keep the form
        // open with the message.
        UiUtil.showToast(this,getString(R.string.toast_submit_success));
        finish();
    }

    @Override
    public void addFailed(String msg) {
        UiUtil.showToast(this,msg);
    }

    /*   内部工具   */
    private void chooseTime(PopupWindow pw,final TextView tv){
        // Hides the soft keyboard first, so the popup at the bottom is not covered by it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
        // A null window means a new popup is built. Assigning to pw only changes this method's
        // parameter, not the field the caller passed in.
        if(pw == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.v_calendar_choose_window,null);
            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			/*选取日期控件*/
            DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			/*初始化控件*/
            final long dateBeforeOpen = currentDate.getTimeInMillis();
            datePicker.init(currentDate.get(Calendar.YEAR),currentDate.get(Calendar.MONTH),currentDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Each scroll writes straight into the shared currentDate, which Submit later
                    // reads.
                    currentDate.set(year,monthOfYear,dayOfMonth);//把选中的日期记到当前时间
                }
            });
            // Keeps the two days consistent: the begin picker cannot go past the chosen end day,
            // which falls back to the far-future default if none is chosen. The end picker cannot
            // go before the begin day.
            if(tv.equals(tvBeginTime)){//开始时间不能大于结束时间
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            if(tv.equals(tvEndTime)){//结束时间不能小于开始时间
                datePicker.setMinDate(beginDate.getTimeInMillis());
            }
            pw= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Makes the popup focusable so it takes touches and the back key while open. The
            // transparent background lets taps on the dimmed parent area reach the dismiss
            // listener.
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(0x0));
            pw.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);

            // Final copy of the window, needed so the anonymous listeners below can dismiss it.
            final PopupWindow finalPw = pw;
            // Tapping outside the picker dismisses it without restoring currentDate, unlike
            // Cancel.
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
                    // Writes the picked day into whichever field opened the popup. The matching
                    // bound is then updated, and it limits the other picker the next time that
                    // picker is built.
                    tv.setText(formatter.format(currentDate.getTime()));
                    if(tv.equals(tvBeginTime)){
                        beginDate.setTime(currentDate.getTime());
                        Log.e("beginDate",formatter.format(beginDate.getTime()));
                    }
                    if(tv.equals(tvEndTime)){
                        endDate.setTime(currentDate.getTime());
                        Log.e("endDate",formatter.format(endDate.getTime()));
                    }

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores currentDate to its value when the popup was built, throwing away
                    // the scroll.
                    currentDate.setTimeInMillis(dateBeforeOpen);
                    finalPw.dismiss();
                }
            });

        } else{
            // Re-shows an existing window as is, without resetting its picker bounds or start day.
            pw.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        }

    }
}
