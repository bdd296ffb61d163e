/*
 * Shows one work summary and lets a reviewer approve it, reject it or report it upward. initData
 * reads the summary's id, user, period, status and type from the intent and asks the presenter for
 * the figures collected over that period. initWidget fills the text fields straight from the
 * intent and hides the opinion and copy sections. updateSummaryCollect later fills in the figures,
 * approver, opinions and copy users, and stores the current approver id that approval requests
 * use. Approve and reject send at once; report first opens the contact picker, and the request
 * built in editStatus is completed and sent from onActivityResult.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ApprovalListAdapter;
import com.evlerio.yxb.adapter.CopyUserAdapter;
import com.evlerio.yxb.bean.ApproverContentBean;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.carrier.CarrierSummaryDetails;
import com.evlerio.yxb.iView.IViewSummaryDetails;
import com.evlerio.yxb.params.ReqParamsEditStatus;
import com.evlerio.yxb.params.ReqParamsSummaryDetails;
import com.evlerio.yxb.presenter.SummaryDetailsPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 工作总结详情：总结内容、周期内业绩、审批人、审批意见和抄送人；
 * 从“待我点评”进入（identify 为 2）且尚在审批时，可认可、驳回或上报。
 */
public class SummaryDetailsActivity extends MVPBaseActivity<IViewSummaryDetails, SummaryDetailsPresenter>
        implements IViewSummaryDetails {

    /**
     * Identifies the contact picker's return in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_REPORT = 1;

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.sv_summary_details)
    private ScrollView svSummaryDetails;
    @BindView(id = R.id.tv_summary_title)
    private TextView tvSummaryTitle;
    @BindView(id = R.id.tv_status)
    private TextView tvStatus;
    @BindView(id = R.id.tv_create_time)
    private TextView tvCreateTime;
    @BindView(id = R.id.tv_summary_content)
    private TextView tvSummaryContent;
    @BindView(id = R.id.tv_plan_content)
    private TextView tvPlanContent;
    @BindView(id = R.id.tv_complete_amount)
    private TextView tvCompleteAmount;
    @BindView(id = R.id.tv_return_amount)
    private TextView tvReturnAmount;
    @BindView(id = R.id.tv_visit_record_num)
    private TextView tvVisitRecordNum;
    @BindView(id = R.id.tv_add_customers)
    private TextView tvAddCustomers;
    @BindView(id = R.id.tv_add_sale_clues)
    private TextView tvAddSaleClues;
    @BindView(id = R.id.tv_approver_name)
    private TextView tvApproverName;
    @BindView(id = R.id.tv_title_approval_opinion)
    private TextView tvTitleApprovalOpinion;
    @BindView(id = R.id.lv_approval_suggest)
    private CustomListView lvApprovalSuggest;
    @BindView(id = R.id.tv_copyer_title)
    private TextView tvCopyerTitle;
    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;
    @BindView(id = R.id.ll_deal_approval)
    private LinearLayout llDealApproval;
    @BindView(id = R.id.et_approval_suggest)
    private EditText etApprovalSuggest;
    @BindView(click = true, id = R.id.tv_up_tell)
    private TextView tvUpTell;
    @BindView(click = true, id = R.id.tv_click_approval)
    private TextView tvClickApproval;
    @BindView(click = true, id = R.id.tv_click_refuse)
    private TextView tvClickRefuse;

    /**
     * Ids, period, status and type all come from the launching intent and are not changed
     * afterwards.
     */
    private String summaryId;
    private String userId;
    private String startTime;
    private String endTime;
    private String status;
    private String summaryType;
    /** 1 我发出的，2 待我点评，3 抄送我的 */
    private int identify;
    /** 当前审批人，详情返回后才知道 */
    private String currentApproverId;
    /**
     * Built in editStatus and kept across the contact picker round trip, so onActivityResult can
     * add the chosen approver and send it.
     */
    private ReqParamsEditStatus reqParamsEditStatus;

    @Override
    protected SummaryDetailsPresenter createdPresenter() {
        return new SummaryDetailsPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_summary_details);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        summaryId = intent.getStringExtra("summaryId");
        // Read under the key "uerId" exactly as spelled; a caller that writes any other key leaves
        // userId null.
        userId = intent.getStringExtra("uerId");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        status = intent.getStringExtra("status");
        summaryType = intent.getStringExtra("summaryType");
        // Defaults to 1 when the extra is missing, which keeps the approval panel hidden.
        identify = intent.getIntExtra("identify", 1);

        ReqParamsSummaryDetails reqParams = new ReqParamsSummaryDetails(this);
        reqParams.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParams.setId(summaryId);
        reqParams.setUserId(userId);
        reqParams.setStartTime(startTime);
        reqParams.setEndTime(endTime);
        // The figures are requested here; updateSummaryCollect fills them in when the presenter
        // replies.
        mPresenter.getSummaryCollect(reqParams);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        tvTitle.setText(R.string.title_c_summary_details);

        // summaryType must be a number inside the add_summary array's bounds; for example "1"
        // picks the second entry. Anything else leaves the type name empty.
        String[] typeNames = getResources().getStringArray(R.array.add_summary);
        String typeName = "";
        if (StringUtils.isNumber(summaryType)) {
            int type = Integer.parseInt(summaryType);
            if (type >= 0 && type < typeNames.length) {
                typeName = typeNames[type];
            }
        }
        String start = dayOf(startTime);
        String end = dayOf(endTime);
        // A single day is shown when start and end fall on the same day, and "start ~ end"
        // otherwise; a null start leaves the period empty.
        String period = (start == null || start.equals(end)) ? start : start + " ~ " + end;
        tvSummaryTitle.setText(typeName + " " + (period == null ? "" : period));
        tvStatus.setText(statusName(status));
        tvCreateTime.setText(intent.getStringExtra("createTime"));
        tvSummaryContent.setText(intent.getStringExtra("summaryContent"));
        tvPlanContent.setText(intent.getStringExtra("planContent"));

        // 待我点评且尚在审批（"0" 待审批，"1" 审批中）时才能处理
        if (identify == 2 && ("0".equals(status) || "1".equals(status))) {
            llDealApproval.setVisibility(View.VISIBLE);
        } else {
            llDealApproval.setVisibility(View.GONE);
        }
        // These stay hidden until updateSummaryCollect shows them for non-empty lists.
        tvTitleApprovalOpinion.setVisibility(View.GONE);
        lvApprovalSuggest.setVisibility(View.GONE);
        tvCopyerTitle.setVisibility(View.GONE);
        gvCopyPerson.setVisibility(View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_approval:
                editStatus("1");
                break;
            case R.id.tv_click_refuse:
                editStatus("2");
                break;
            case R.id.tv_up_tell:
                editStatus("3");
                break;
        }
    }

    /**
     * 审批总结
     *
     * @param approverType 1 认可，2 驳回，3 上报（先选择上报对象）
     */
    private void editStatus(String approverType) {
        // An opinion is required for all three actions; a blank or whitespace-only text stops here
        // with a toast.
        String content = etApprovalSuggest.getText().toString();
        if (StringUtils.isEmpty(content.trim())) {
            UiUtil.showToast(this, R.string.pmt_approval_suggest);
            return;
        }
        String myId = YxbApplication.getAccountInfo().getId();
        reqParamsEditStatus = new ReqParamsEditStatus(this);
        reqParamsEditStatus.setSubmitterId(userId);
        reqParamsEditStatus.setApprovalTargetId(summaryId);
        // Uses the current approver id from the details, or the logged-in user's id when none has
        // arrived yet.
        reqParamsEditStatus.setApprovalId(StringUtils.isEmpty(currentApproverId) ? myId : currentApproverId);
        reqParamsEditStatus.setStatus(approverType);
        reqParamsEditStatus.setContent(content);
        // A report first needs a target. The static picker settings ask for one server contact,
        // excluding the user and without access control, and they stay set until onDestroy
        // restores them.
        if ("3".equals(approverType)) {
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
            SelectContactConfig.isAccessControl = false;
            SelectContactConfig.isShowSelf = false;
            startActivityForResult(new Intent(this, SelectContactActivity.class),
                    REQUEST_CODE_SELECT_CONTACT_TO_REPORT);
        } else {
            // For approve and reject, the logged-in user is recorded as the approver.
            reqParamsEditStatus.setApproverId(myId);
            mPresenter.editStatus(reqParamsEditStatus);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the request unsent. Pressing report again rebuilds it from
        // scratch.
        if (requestCode == REQUEST_CODE_SELECT_CONTACT_TO_REPORT && resultCode == RESULT_OK && data != null) {
            List<Contacts> contacts = data.getParcelableArrayListExtra(SelectContactConfig.DATA_KEY);
            // An empty selection shows a toast and sends nothing.
            if (contacts == null || contacts.isEmpty()) {
                UiUtil.showToast(this, getString(R.string.toast_approver_request));
                return;
            }
            // 上报：下一审批人为所选的第一个联系人
            reqParamsEditStatus.setApproverId(contacts.get(0).getId());
            mPresenter.editStatus(reqParamsEditStatus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static picker settings changed in editStatus, so other screens start from the
        // defaults.
        SelectContactConfig.restore();
    }

    @Override
    public void updateSummaryCollect(CarrierSummaryDetails summaryDetails) {
        // With no data, a toast appears and the views keep what initWidget set.
        if (summaryDetails == null) {
            UiUtil.showToast(this, R.string.get_data_failed);
            return;
        }
        String yuan = getString(R.string.text_yuan);
        // Each group is optional, and a missing group leaves its views as the layout defines them.
        if (summaryDetails.getAchievement() != null) {
            tvCompleteAmount.setText(Util.fen2Yuan(summaryDetails.getAchievement().getCompleteAmount()) + yuan);
            tvReturnAmount.setText(Util.fen2Yuan(summaryDetails.getAchievement().getReturnAmount()) + yuan);
        }
        if (summaryDetails.getAction() != null) {
            tvVisitRecordNum.setText(countOf(summaryDetails.getAction().getVisitRecordNum()));
        }
        if (summaryDetails.getAddNew() != null) {
            tvAddCustomers.setText(countOf(summaryDetails.getAddNew().getAddCustomers()));
            tvAddSaleClues.setText(countOf(summaryDetails.getAddNew().getAddSellClues()));
        }
        if (summaryDetails.getApprovalList() != null) {
            // Stored for editStatus, which sends it as the approval id.
            currentApproverId = summaryDetails.getApprovalList().getId();
            tvApproverName.setText(summaryDetails.getApprovalList().getUsersName());
        }

        if (summaryDetails.getContentList() == null || summaryDetails.getContentList().isEmpty()) {
            tvTitleApprovalOpinion.setVisibility(View.GONE);
            lvApprovalSuggest.setVisibility(View.GONE);
        } else {
            tvTitleApprovalOpinion.setVisibility(View.VISIBLE);
            lvApprovalSuggest.setVisibility(View.VISIBLE);
            ApprovalListAdapter adapter = new ApprovalListAdapter(this);
            // The opinions are copied into a new list for the adapter.
            adapter.setItems(new ArrayList<ApproverContentBean>(summaryDetails.getContentList()));
            // The list is linked to the enclosing scroll view and capped at a height of 600 before
            // its adapter is set.
            lvApprovalSuggest.setScrollView(svSummaryDetails);
            lvApprovalSuggest.setMaxHeight(600);
            lvApprovalSuggest.setAdapter(adapter);
        }

        if (summaryDetails.getCopyUserList() == null || summaryDetails.getCopyUserList().isEmpty()) {
            tvCopyerTitle.setVisibility(View.GONE);
            gvCopyPerson.setVisibility(View.GONE);
        } else {
            tvCopyerTitle.setVisibility(View.VISIBLE);
            gvCopyPerson.setVisibility(View.VISIBLE);
            // The copy user list goes straight to CopyUserAdapter, which uses it as its own item
            // list.
            gvCopyPerson.setAdapter(new CopyUserAdapter(this, summaryDetails.getCopyUserList()));
        }
    }

    @Override
    public void dealApprovalSuggest() {
        UiUtil.showToast(this, R.string.toast__dest_approval_success);
        // 待我点评列表（ApprovalWorkFragment）在结果码为 2 时重新加载
        setResult(2);
        finish();
    }

    /**
     * Maps "0" to "3" to their status strings; null or any other value gives an empty text.
     */
    private String statusName(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "0":
                return getString(R.string.status0);
            case "1":
                return getString(R.string.status1);
            case "2":
                return getString(R.string.status2);
            case "3":
                return getString(R.string.status3);
            default:
                return "";
        }
    }

    private String countOf(String count) {
        // A null or empty count is shown as "0".
        return StringUtils.isEmpty(count) ? "0" : count;
    }

    private String dayOf(String time) {
        // Keeps the first 10 characters, the "yyyy-MM-dd" part; null or shorter values are
        // returned unchanged.
        if (time != null && time.length() > 10) {
            return time.substring(0, 10);
        }
        return time;
    }
}
