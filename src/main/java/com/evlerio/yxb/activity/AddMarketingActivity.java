/*
 * Android screen for entering a new marketing activity: a name, start and end dates, a
 * description, responsible persons, copy persons, participants, member rows that each pair a
 * contact with a task, and a single approver. Every contact choice goes through
 * SelectContactActivity, launched with startActivityForResult. The static SelectContactConfig is
 * the channel both ways: fields set before the launch configure the picker, tempSelectCache
 * carries the preselection in and the result back, and onActivityResult turns that result into
 * lists and ids on this screen. Save validates the form in a fixed order, builds a
 * ReqParamsMarketAty and hands it to the presenter, which answers through jumpToSent or
 * createConfirmDialog.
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
import com.evlerio.yxb.adapter.CopyPersonAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.OrganizerBean;
import com.evlerio.yxb.iView.IViewAddMarketing;
import com.evlerio.yxb.params.ReqParamsMarketAty;
import com.evlerio.yxb.presenter.AddMarketingPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 新建立一个市场Acitivity
 */
public class AddMarketingActivity extends MVPBaseActivity<IViewAddMarketing, AddMarketingPresenter> implements IViewAddMarketing {
    /**
     * Views are injected by id; those with click = true reach widgetClick, whose switch handles
     * each of them.
     */
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;
    @BindView(id = R.id.et_market_name)
    private EditText etMarketName;
    @BindView(click = true, id = R.id.tv_start_time)
    private TextView tvStartTime;
    @BindView(click = true, id = R.id.tv_end_time)
    private TextView tvEndTime;
    @BindView(id = R.id.et_market_illustration)
    private EditText etDescription;
    @BindView(click = true, id = R.id.tv_participants)
    private TextView tvParticipants;
    @BindView(id = R.id.gv_respones_person)
    private CustomGridView gvResponesPerson;
    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;
    @BindView(id = R.id.ll_add_member)
    private LinearLayout llAddMember;
    @BindView(click = true, id = R.id.tv_add_member)
    private TextView tvAddMember;
    @BindView(click = true, id = R.id.imv_contacts_logo)
    private RoundImageView imvContactsLog;
    @BindView(click = true, id = R.id.tv_member_name)
    private TextView tvMemberName;
    @BindView(id = R.id.et_task)
    private EditText etTask;
    @BindView(click = true, id = R.id.imv_remove)
    private ImageView imvRemove;
    @BindView(id = R.id.tv_contacts_name)
    private TextView tvContactsName;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvSure;

    /**
     * Popup holders passed to chooseTime, which builds a new popup whenever the holder it receives
     * is null.
     */
    private PopupWindow popupWindowStart;
    private PopupWindow popupWindowEnd;
    private SimpleDateFormat formatter;
    /**
     * Date shared by both date pickers: each picker opens on it, and it keeps the last date picked
     * or scrolled to in either one.
     */
    private Calendar currentDate;
    /**
     * Last chosen start date; it becomes the earliest date allowed in the end-date picker.
     */
    private Calendar beginDate;
    /**
     * Last chosen end date, the latest date allowed in the start-date picker; initData caps it at
     * the end of 2100 until an end date is picked.
     */
    private Calendar endDate;

    // 选择联系人的返回code
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_PARTICIPANTS = 1;
    /**
     * Each request code selects one branch of onActivityResult and so decides which field the
     * returned contacts fill.
     */
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_RESPONSE_PERSONS = 2;
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_MEMBER = 3;
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON = 4;
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSONS = 5;
    /**
     * Participants from the last confirmed pick, used to preselect them when the picker is opened
     * again.
     */
    private List<Contacts> contactses;
    /**
     * Ids of the chosen participants, rebuilt from each non-empty participant result and sent
     * as-is, so the list may be empty.
     */
    private List<String> partakeUserIds;
    private Context mContext;
    private CopyPersonAdapter copyAdapter;
    /**
     * Copy persons shown in the grid; the last entry is always the placeholder contact that acts
     * as the add tile.
     */
    private List<Contacts> copyPersons;
    private CopyPersonAdapter principalAdapter;
    /**
     * Responsible persons, with the same trailing placeholder as copyPersons; their ids go to
     * principalUserIds.
     */
    private List<Contacts> principals;
    private String principalUserId;
    /**
     * Stays null until the first responsible-person result, which getAddContent treats the same as
     * an empty list and rejects.
     */
    private List<String> principalUserIds;
    /**
     * Placeholder contact with an empty name and the "localImg" head image, appended at the end of
     * both grid lists.
     */
    private Contacts contacts;
    /**
     * Id of the single approver; the remove button sets it to an empty string, which save rejects
     * just like null.
     */
    private String approverId;
    private List<View> memberViews;
    /**
     * Member rows and the contact id picked for each, keyed by the row view so removing a row also
     * drops its id.
     */
    private Map<View, String> memberIds;
    /**
     * Member row waiting for a contact-picker result, so REQUEST_CODE_SELECT_CONTACT_TO_MEMBER
     * knows which row to fill.
     */
    private View currentViewToImport;
    /**
     * Ids of the copy persons, sent as the approval copy list; every entry in copyPersons except
     * the placeholder.
     */
    private List<String> approvalccId;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_marketing);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        // Each grid list starts with only the placeholder, so each grid first shows just the add
        // tile; each adapter gets the same list object that onActivityResult later refills.
        contacts = new Contacts();
        contacts.setUsersName("");
        contacts.setHeadImg("localImg");
        copyPersons = new ArrayList<>();
        copyPersons.add(contacts);
        principals = new ArrayList<>();
        principals.add(contacts);
        partakeUserIds = new ArrayList<>();
        approvalccId = new ArrayList<>();
        copyAdapter = new CopyPersonAdapter(this, copyPersons);
        principalAdapter = new CopyPersonAdapter(this, principals);
        memberViews = new ArrayList<>();
        memberIds = new HashMap<>();
        currentDate = Calendar.getInstance();
        beginDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Until an end date is chosen, the start picker may go as far as this fixed date.
        endDate.set(2100, Calendar.DECEMBER, 31);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }


    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_add_marketing);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(R.string.text_title_save);
        // The start date shows today from the first frame, which is why save checks only the end
        // date for emptiness.
        tvStartTime.setText(formatter.format(currentDate.getTime()));
        // The first member row has no delete button, so at least one row always remains.
        addMemberView(false);
        // The approver slot starts empty, showing only the add icon.
        tvContactsName.setVisibility(View.GONE);
        imvRemove.setVisibility(View.GONE);
        imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
        gvResponesPerson.setAdapter(principalAdapter);
        gvResponesPerson.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the trailing placeholder (item id equal to the last index) opens
                // the picker; taps on chosen people do nothing.
                if (principalAdapter.getItemId(position) == principals.size() - 1) {
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    SelectContactConfig.isAccessControl = false;
                    // Responsible persons may include the current user, while copy persons may
                    // not.
                    SelectContactConfig.isShowSelf = true;
                    // With something already chosen, every entry except the placeholder is copied
                    // into the cache as the preselection; with only the placeholder, the cache is
                    // left untouched.
                    if (principals.size() > 1) {
                        if (SelectContactConfig.tempSelectCache != null) {
                            SelectContactConfig.tempSelectCache.clear();
                            for (int i = 0; i < principals.size(); i++) {
                                if (i < principals.size() - 1) {
                                    SelectContactConfig.tempSelectCache.add(principals.get(i));
                                }
                            }
                        }
                    }
                    startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                            REQUEST_CODE_SELECT_CONTACT_TO_RESPONSE_PERSONS);
                }
            }
        });
        gvCopyPerson.setAdapter(copyAdapter);
        gvCopyPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the responsible grid, but the result goes to copyPersons and
                // approvalccId.
                if (copyAdapter.getItemId(position) == copyPersons.size() - 1) {
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    SelectContactConfig.isAccessControl = false;
                    SelectContactConfig.isShowSelf = false;
                    if (copyPersons.size() > 1) {
                        if (SelectContactConfig.tempSelectCache != null) {
                            SelectContactConfig.tempSelectCache.clear();
                            for (int i = 0; i < copyPersons.size(); i++) {
                                if (i < copyPersons.size() - 1) {
                                    SelectContactConfig.tempSelectCache.add(copyPersons.get(i));
                                }
                            }
                        }
                    }
                    startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                            REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSONS);
                }
            }
        });
    }

    NoDoubleClickListener chooseMemberClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            // Both buttons carry their whole row as tag, set in addMemberView, so one listener
            // serves every row.
            View tag = (View) v.getTag();
            switch (v.getId()) {
                case R.id.tv_member_name:
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                    if (SelectContactConfig.tempSelectCache != null) {
                        SelectContactConfig.tempSelectCache.clear();
                    }
                    startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                            REQUEST_CODE_SELECT_CONTACT_TO_MEMBER);
                    // Remembering the row lets the result handler write the chosen name and id
                    // into the right row.
                    currentViewToImport = tag;
                    break;
                case R.id.tv_member_delete:
                    // A deleted row is dropped from the list, the layout and the id map, so
                    // neither validation nor the request sees it any more.
                    memberViews.remove(tag);
                    llAddMember.removeView(tag);
                    memberIds.remove(tag);
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_end_time:
                chooseTime(popupWindowEnd, tvEndTime);
                break;
            case R.id.tv_start_time:
                chooseTime(popupWindowStart, tvStartTime);
                break;
            case R.id.tv_participants:
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = true;
                // The cache is created here if missing, because the participant flow always fills
                // it with the previous selection, unlike the other flows, which only clear an
                // existing cache.
                if (SelectContactConfig.tempSelectCache == null) {
                    SelectContactConfig.tempSelectCache = new ArrayList<>();
                } else {
                    SelectContactConfig.tempSelectCache.clear();

                }
                if (contactses != null) {
                    SelectContactConfig.tempSelectCache.addAll(contactses);
                }
                startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                        REQUEST_CODE_SELECT_CONTACT_TO_PARTICIPANTS);
                break;
            // A new row appears only when every existing row already has a member and a task.
            case R.id.tv_add_member:
                addMemberView(true);
                break;
            // The approver is a single pick (RADIO) and may not be the current user.
            case R.id.imv_contacts_logo:
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;
                if (SelectContactConfig.tempSelectCache != null) {
                    SelectContactConfig.tempSelectCache.clear();
                }
                startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                        REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON);
                break;
            case R.id.imv_remove:
                Log.e("移除联系人的逻辑");
                tvContactsName.setVisibility(View.GONE);
                imvRemove.setVisibility(View.GONE);
                imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
                // Clearing the id makes save stop at the missing-approver check until another
                // approver is picked.
                approverId = "";
                break;
            case R.id.imv_back:
                finish();
                hideSoftInputFromWindow();
                break;
            // The title-bar action is the save button.
            case R.id.tv_click_action:
                getAddContent();
                break;

            default:
                break;
        }
    }

    /**
     * Adds a member row when there are no rows yet or every row is complete. For example, if one
     * row has a name but an empty task, checkPreviousMember returns true, no row is added and the
     * task field gets focus. Delete buttons are wired only on rows created with isShowDelete set.
     */
    private void addMemberView(boolean isShowDelete) {
        if (memberViews.isEmpty() || memberViews.size() <= 0 || !checkPreviousMember()) {
            View memberView = LayoutInflater.from(mContext).inflate(R.layout.v_add_member, null);
            if (isShowDelete) {
                memberView.findViewById(R.id.tv_member_delete).setVisibility(View.VISIBLE);
                memberView.findViewById(R.id.tv_member_delete).setTag(memberView);
                memberView.findViewById(R.id.tv_member_delete).setOnClickListener(chooseMemberClickListener);
            } else {
                memberView.findViewById(R.id.tv_member_delete).setVisibility(View.GONE);
            }
            memberView.findViewById(R.id.tv_member_name).setTag(memberView);
            memberView.findViewById(R.id.tv_member_name).setOnClickListener(chooseMemberClickListener);
            memberViews.add(memberView);
            llAddMember.addView(memberView);

        }

    }

    /**
     * Returns true if any row lacks a member name or a task, showing toasts and requesting focus
     * for each incomplete row, so the last incomplete row ends up focused. A row missing both gets
     * the name prompt. Used both to block new rows and to block saving.
     */
    private boolean checkPreviousMember() {
        Boolean isNull = false;
        for (View v : memberViews) {
            TextView tv_member_name = (TextView) v.findViewById(R.id.tv_member_name);
            EditText et_task = (EditText) v.findViewById(R.id.et_task);
            String memberName = tv_member_name.getText().toString().trim();
            String task = et_task.getText().toString().trim();
            if (StringUtils.isEmpty(memberName) || StringUtils.isEmpty(task)) {
                isNull = true;
                UiUtil.showToast(AddMarketingActivity.this, getString(R.string.pmt_previous_member_empty));
                if (memberName.trim().equals("")) {
                    UiUtil.showToast(this, getString(R.string.pmt_member_name_empty));
                    tv_member_name.requestFocusFromTouch();
                } else if (task.trim().equals("")) {
                    et_task.requestFocusFromTouch();
                    UiUtil.showToast(mContext, getString(R.string.pmt_task_empty));
                }
            }
        }
        return isNull;
    }


    @Override
    protected AddMarketingPresenter createdPresenter() {
        return new AddMarketingPresenter(this);
    }


    /**
     * 弹出日期选择框，选定的日期显示在tv上
     */
    private void chooseTime(PopupWindow pw, final TextView tv) {
        // Hiding the keyboard first keeps it from covering the popup anchored at the bottom.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (pw == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(AddMarketingActivity.this)
                    .inflate(R.layout.v_calendar_choose_window, null);
            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            // Start and end limit each other: for example, after an end date is set, the start
            // picker cannot go past it, and after a start date is set, the end picker cannot go
            // before it.
            if (tv.equals(tvStartTime)) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            if (tv.equals(tvEndTime)) {
                datePicker.setMinDate(beginDate.getTimeInMillis());
            }
            // The picker opens on currentDate, which may be the date last set in the other field,
            // not today.
            datePicker.init(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Scrolling writes into currentDate right away, so even a cancelled
                            // pick changes the date the next picker opens on.
                            currentDate.set(year, monthOfYear, dayOfMonth);
                        }
                    });
            // 产生PopupWindow
            final PopupWindow finalPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            finalPw.setFocusable(true);
            // A background drawable is set so the focusable popup can be dismissed and gets touch
            // handling outside its content.
            finalPw.setBackgroundDrawable(new ColorDrawable(0));
            finalPw.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            // 设置各个控件的点击响应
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
                    // Reads the picker again on submit instead of relying on the change listener,
                    // then shows the date as yyyy-MM-dd.
                    currentDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    tv.setText(formatter.format(currentDate.getTime()));
                    // Only the bound that belongs to the edited field moves, so it limits the
                    // other picker the next time it is built.
                    if (tv.equals(tvStartTime)) {
                        beginDate.setTime(currentDate.getTime());
                        Log.e("beginDate", formatter.format(beginDate.getTime()));
                    }if (tv.equals(tvEndTime)) {
                        endDate.setTime(currentDate.getTime());
                        Log.e("endDate", formatter.format(endDate.getTime()));
                    }

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalPw.dismiss();
                }
            });
        } else {
            pw.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: name present and at
     * most 50 characters, end date present, description present, at least one responsible person,
     * every member row complete, approver set. Participants and copy persons are optional and may
     * be sent as empty lists.
     */
    private void getAddContent() {
        String  marketName= etMarketName.getText().toString();
        if (StringUtils.isEmpty(marketName)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_market_name_empty));
            return;
        } else if (marketName.length() > 50) {
            UiUtil.showToast(mContext, getString(R.string.pmt_market_name_error));
            return;
        }
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        if (StringUtils.isEmpty(endTime)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_end_time_empty));
            return;
        }
        String description = etDescription.getText().toString();
        if (StringUtils.isEmpty(description)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_order_description_empty));
            return;
        }
        if (principalUserIds == null || principalUserIds.isEmpty()) {
            UiUtil.showToast(mContext, getString(R.string.pmt_principal_user_empty));
            return;
        }
        List<OrganizerBean> organizers = new ArrayList<>();
        // Organizers are built only when every member row is complete; otherwise
        // checkPreviousMember has already shown its prompts and nothing is sent.
        if (!checkPreviousMember()) {
            for (View v : memberViews) {
                OrganizerBean organizer = new OrganizerBean();
                EditText v_task = (EditText) v.findViewById(R.id.et_task);
                TextView v_Member_Name = (TextView) v.findViewById(R.id.tv_member_name);
                organizer.setUserName(v_Member_Name.getText().toString().trim());
                organizer.setContent(v_task.getText().toString().trim());
                // Each organizer takes the id stored for its row when the member was picked.
                organizer.setUserId(memberIds.get(v));
                organizers.add(organizer);
            }
            if (StringUtils.isEmpty(approverId)) {
                UiUtil.showToast(mContext, getString(R.string.pmt_approval_user_empty));
                return;
            } else {
                ReqParamsMarketAty reqParams = new ReqParamsMarketAty(mContext);
                reqParams.setName(marketName);
                // Only whole dates are chosen, so each time is sent as midnight of that day.
                reqParams.setStartTime(startTime+" 00:00:00");
                reqParams.setEndTime(endTime+" 00:00:00");
                reqParams.setDescription(description);
                reqParams.setPrincipalIds(principalUserIds);
                reqParams.setPartakeUserIds(partakeUserIds);
                reqParams.setOrganizers(organizers);
                reqParams.setApproverId(approverId);
                reqParams.setApprovalccId(approvalccId);
                // The shared timestamp CommonConstants.spaceTime throttles sending: a save within
                // 1500 ms of the last send is ignored silently, e.g. taps at 0 ms and 1000 ms send
                // once. It is updated only when a request actually goes out.
                if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                    mPresenter.addMarketing(reqParams);
                    CommonConstants.spaceTime = System.currentTimeMillis();
                }

            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared picker settings so screens opened later do not inherit this screen's
        // selection mode or cache.
        SelectContactConfig.restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT_TO_PARTICIPANTS:
                if (resultCode == RESULT_OK) {
                    // An empty result keeps the previous participants and ids; a non-empty one
                    // replaces both, and the label shows the count, e.g. 3 picked shows "3"
                    // followed by the person text.
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        contactses = null;
                        contactses = new ArrayList<>(SelectContactConfig.tempSelectCache.size());
                        contactses.addAll(SelectContactConfig.tempSelectCache);
                        partakeUserIds.clear();
                        for (Contacts c : SelectContactConfig.tempSelectCache) {
                            tvParticipants.setText(SelectContactConfig.tempSelectCache.size() + getString(R.string.text_person));
                            partakeUserIds.add(c.getId());
                        }
                    }
                    // The cache is cleared after every confirmed result, so a later flow starts
                    // from an empty cache unless it adds a preselection.
                    SelectContactConfig.tempSelectCache.clear();
                }
                break;
            case REQUEST_CODE_SELECT_CONTACT_TO_RESPONSE_PERSONS:
                if (resultCode == RESULT_OK && SelectContactConfig.tempSelectCache.size() > 0) {
                    if (principalUserIds == null) {
                        principalUserIds = new ArrayList<>();
                    }
                    // 避免数据不准确
                    principals.clear();
                    principals.addAll(SelectContactConfig.tempSelectCache);
                    principals.add(contacts);
                    principalAdapter.setItemList(principals);
                    principalAdapter.notifyDataSetChanged();
                    principalUserIds.clear();
                    // The loop stops one short of the end to skip the placeholder; e.g. two people
                    // picked gives a list of three and two ids.
                    for (int i = 0; i < principals.size() - 1; i++) {
                        principalUserIds.add(principals.get(i).getId());
                    }
                    SelectContactConfig.tempSelectCache.clear();
                }
                break;
            case REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSONS:
                if (resultCode == RESULT_OK && SelectContactConfig.tempSelectCache.size() > 0) {
                    if (copyPersons == null) {
                        copyPersons = new ArrayList<>();
                        copyPersons.add(contacts);
                    }
                    // The copy list is refilled the same way: result first, placeholder last, with
                    // the ids taken from every entry except the placeholder.
                    copyPersons.clear();
                    copyPersons.addAll(SelectContactConfig.tempSelectCache);
                    copyPersons.add(contacts);
                    copyAdapter.setItemList(copyPersons);
                    copyAdapter.notifyDataSetChanged();
                    approvalccId.clear();
                    for (int i = 0; i < copyPersons.size() - 1; i++) {
                        approvalccId.add(copyPersons.get(i).getId());
                    }
                    SelectContactConfig.tempSelectCache.clear();
                }
                break;
            case REQUEST_CODE_SELECT_CONTACT_TO_MEMBER:
                if (resultCode == RESULT_OK) {
                    // The radio picker returns one contact, taken from the front of the cache; its
                    // name goes into the row's text and its id into memberIds for that row.
                    Contacts member = SelectContactConfig.tempSelectCache.get(0);
                    if (member != null) {
                        ((TextView) currentViewToImport.findViewById(R.id.tv_member_name))
                                .setText(member.getUsersName());
                        memberIds.put(currentViewToImport, member.getId());
                        SelectContactConfig.tempSelectCache.clear();
                    }
                }
                break;
            case REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON:
                if (resultCode == RESULT_OK && SelectContactConfig.tempSelectCache.size() > 0) {
                    // The approver slot shows the picked contact's avatar and name and reveals the
                    // remove button; approverId takes that contact's id.
                    Contacts approval = SelectContactConfig.tempSelectCache.get(0);
                    tvContactsName.setVisibility(View.VISIBLE);
                    imvRemove.setVisibility(View.VISIBLE);
                    ImageUtil.displayImage(approval.getHeadImg(), imvContactsLog);
                    tvContactsName.setText(approval.getUsersName());
                    approverId = approval.getId();
                    SelectContactConfig.tempSelectCache.clear();
                }
                break;
        }
    }


    /**
     * Success callback from the presenter: confirms with a toast, opens InApprovalActivity and
     * closes this form.
     */
    @Override
    public void jumpToSent() {
        UiUtil.showToast(mContext, R.string.text_add_marketing_success);
        startActivity(new Intent(mContext, InApprovalActivity.class));
        finish();
    }

    /**
     * Dialog callback from the presenter; the helper is created on first use and reused for later
     * dialogs.
     */
    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        if (mAlertDialogHelper == null){
            mAlertDialogHelper = new AlertDialogHelper(this);
        }
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }
}
