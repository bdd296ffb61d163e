/*
 * Builds and submits a daily report with a title, the day's content, a next plan, one approver and
 * any number of copy recipients, for a date picked on ChangeDateView. The title is regenerated
 * from the picked date at start and on each date change. Both contact choices go through
 * SelectContactActivity, configured through the static SelectContactConfig, and come back in the
 * "SELECTED_CONTACTSES" extra. onActivityResult stores the approver in approvalId and the copy
 * recipients in copyPersons and ccId. getAddContent builds a fresh request and passes it to the
 * presenter behind the same 1.5 second guard on CommonConstants.spaceTime.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.ChangeDateView;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.DateChangeListener;
import com.evlerio.yxb.view.RoundImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class AddDailyPaperActivity extends MVPBaseActivity<IViewAddWorkSummary, AddWorkSummaryPresenter>
        implements IViewAddWorkSummary{
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true,id = R.id.imv_back )
    private ImageView imvBack;
    @BindView(click = true,id = R.id.tv_click_action)
    private TextView tvSure;
    @BindView(id = R.id.et_summary_title)
    private EditText etSummaryTitle;
    @BindView(id = R.id.change_date)
    private ChangeDateView changeData;
    @BindView(id = R.id.et_summary_plan)
    private EditText etSummaryPlan;
    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;
    @BindView(click = true,id = R.id.imv_contacts_logo)
    private RoundImageView imvContactsLog;
    @BindView(id = R.id.tv_contacts_name)
    private TextView tvContactsName;
    @BindView(click = true,id = R.id.imv_remove)
    private ImageView imvRemove;
    @BindView(id = R.id.et_summary_content)
    private EditText etSummaryContent;
    /**
     * Placeholder "add" contact, kept as the final element of copyPersons.
     */
    private Contacts contacts;
    private CopyPersonAdapter adapter;
    private Context mContext;
    /**
     * Copy recipients followed by the placeholder; the real recipients sit at indices 0 to size -
     * 2.
     */
    private List<Contacts> copyPersons;
    /**
     * Contacts returned by the single-choice approver picker, reused across picks and cleared
     * before each refill.
     */
    private ArrayList<Contacts> signPerson;
    /**
     * Id of the chosen approver; while it is null or empty, getAddContent refuses to submit.
     */
    private String approvalId;
    private ReqParamsAddSummary reqParams;
    private String startTime;
    private String endTime;
    /**
     * Ids of the copy recipients in list order; they are put on the request only when the list is
     * non-empty.
     */
    private List<String> ccId;
    private final int REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON = 1;
    private final int REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON = 2;
    @Override
    protected AddWorkSummaryPresenter createdPresenter() {
        // Assigns mPresenter here as well as returning it.
        mPresenter=new AddWorkSummaryPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_daily_paper);
    }

    @Override
    public void initData() {
        super.initData();
        mContext=this;
        // The current moment is passed as the latest date the view accepts.
        changeData.setMaxDate(Calendar.getInstance().getTimeInMillis());
        contacts = new Contacts();
        contacts.setUsersName("");
        contacts.setHeadImg("localImg");
        copyPersons = new ArrayList<>();
        copyPersons.add(contacts);
        adapter = new CopyPersonAdapter(mContext, copyPersons);
        ccId=new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_add_daily_paper);
        tvSure.setVisibility(View.VISIBLE);
        // Fills the title format with the current date in "M月dd日" form, then moves the cursor to
        // the end so typing appends to it.
        etSummaryTitle.setText(String.format(getString(R.string.text_daily_paper_def_tilte),
                Util.getDate("M月dd日", changeData.getCurrentTime().getTime())));
        etSummaryTitle.setSelection(etSummaryTitle.getText().length());
        // Starts with no approver: the name and remove button are hidden and the add icon is
        // shown.
        tvContactsName.setVisibility(View.GONE);
        imvRemove.setVisibility(View.GONE);
        imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
        gvCopyPerson.setAdapter(adapter);
        gvCopyPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last item is the "add" entrance
                if (adapter.getItemId(position) == copyPersons.size() - 1) {
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    SelectContactConfig.isAccessControl = false;
                    SelectContactConfig.isShowSelf = false;
                    if (copyPersons.size() > 1 && SelectContactConfig.tempSelectCache != null) {
                        SelectContactConfig.tempSelectCache.clear();
                        for (int i = 0; i < copyPersons.size() - 1; i++) {
                            SelectContactConfig.tempSelectCache.add(copyPersons.get(i));
                        }
                    }
                    startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                            REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON);
                }
            }
        });
        changeData.setDateChangeListener(mDateChangeListener);
    }
    /**
     * Each date change overwrites the title with the new date and discards any title the user
     * typed.
     */
    private DateChangeListener mDateChangeListener=new DateChangeListener() {
        @Override
        public void afterChange(Calendar calendar) {
            etSummaryTitle.setText(String.format(getString(R.string.text_daily_paper_def_tilte),
                    Util.getDate("M月dd日", calendar.getTime())));
            etSummaryTitle.setSelection(etSummaryTitle.getText().length());
        }
    };
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.imv_contacts_logo:
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                // The approver picker uses RADIO selection, unlike the multi-select copy
                // recipients, and its cache is not preloaded here.
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;
                startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                        REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON);
                break;
            case R.id.imv_remove:
                Log.e("移除联系人的逻辑");
                // Clearing approvalId returns the section to its empty look and blocks the next
                // submit until an approver is picked again.
                approvalId = null;
                tvContactsName.setVisibility(View.GONE);
                imvRemove.setVisibility(View.GONE);
                imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
                break;
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                getAddContent();
                break;
            default:
                break;
        }
    }
    private void getAddContent(){
        // A new request on each submit means ccIds from an earlier attempt cannot stay set once
        // the list is empty. The approver is the only field checked, and the summary type is fixed
        // at "0".
        reqParams=new ReqParamsAddSummary(mContext);
        reqParams.setSummaryType("0");
        reqParams.setTitle(etSummaryTitle.getText().toString());
        reqParams.setLastContent(etSummaryContent.getText().toString());
        reqParams.setNextContent(etSummaryPlan.getText().toString());
        if (StringUtils.isEmpty(approvalId)){
            UiUtil.showToast(mContext,getString(R.string.pmt_summary_approval_empty));
            return;
        }
        reqParams.setApproverId(approvalId);
        if (!ccId.isEmpty()){
            reqParams.setCcIds(ccId);
        }
        // Start and end are the same day: the picked date in yyyy-MM-dd form.
        startTime=endTime=Util.getDate("yyyy-MM-dd",changeData.getCurrentTime().getTime());
        reqParams.setStartTime(startTime);
        reqParams.setEndTime(endTime);
        // ignore repeated submits within 1.5 seconds
        if ((System.currentTimeMillis()-CommonConstants.spaceTime) > 1500) {
            mPresenter.addSummary(reqParams);
            CommonConstants.spaceTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (signPerson == null) {
                            signPerson = new ArrayList<>();
                        }
                        signPerson.clear();
                        signPerson.addAll(data.<Contacts>getParcelableArrayListExtra(
                                "SELECTED_CONTACTSES"));
                        tvContactsName.setVisibility(View.VISIBLE);
                        imvRemove.setVisibility(View.VISIBLE);
                        // When several contacts come back, each pass overwrites the image, name
                        // and id, so the last one wins.
                        for (Contacts c : signPerson) {
                            ImageUtil.displayImage(c.getHeadImg(), imvContactsLog);
                            tvContactsName.setText(c.getUsersName());
                            approvalId=c.getId();
                        }
                        SelectContactConfig.tempSelectCache.clear();

                    }
                }
                SelectContactConfig.tempSelectCache.clear();
                break;
            case REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The list is reset to just the placeholder, and the picks are then
                        // inserted at index 0 so the placeholder stays last. For example, picks A
                        // and B give [A, B, placeholder] and a ccId of A's and B's ids.
                        if (copyPersons == null) {
                            copyPersons = new ArrayList<>();
                            copyPersons.add(contacts);
                        } else {
                            copyPersons.clear();
                            copyPersons.add(contacts);
                        }
                        copyPersons.addAll(0, data.<Contacts>getParcelableArrayListExtra("SELECTED_CONTACTSES"));
                        adapter.setItemList(copyPersons);
                        adapter.notifyDataSetChanged();
                        ccId.clear();
                        for (int i=0;i< copyPersons.size()-1;i++){
                            ccId.add(copyPersons.get(i).getId());
                        }
                    }
                }
                // The shared cache is emptied on every copy-recipient result, including a cancel.
                SelectContactConfig.tempSelectCache.clear();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls restore on the static picker settings that this screen changed before opening
        // SelectContactActivity.
        SelectContactConfig.restore();
    }

    @Override
    public void returnSummaryList() {
        Intent intent=new Intent();
        intent.putExtra("data_return","refreshList");
        setResult(RESULT_OK,intent);
        UiUtil.showToast(mContext, R.string.text_add_summary_success);
        finish();
    }
}
