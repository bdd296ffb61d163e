/*
 * Shows one approval request passed in the intent, either a leave request under "askApply" or an
 * online approval under "processApply". It lists the opinions already handled and submits the
 * reviewer's decision. initData reads both extras and fills the shared request parameters with the
 * account's enterprise, organization and name. initWidget adds the request id and applicant,
 * preferring the leave request when both extras are present. A button press stores status and
 * opinion, then submits through the presenter; an escalation first opens the contact picker and
 * submits when a person comes back.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ApprovalListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.ApprovalProcessListBean;
import com.evlerio.yxb.bean.ApproverContentBean;
import com.evlerio.yxb.bean.AskLeaveApprovalInfo;
import com.evlerio.yxb.bean.AskLeaveListBean;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewApprovalProcess;
import com.evlerio.yxb.params.ReqParamsApprovalProcess;
import com.evlerio.yxb.presenter.ApprovalProcessPresenter;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 审批一条请假申请（"askApply"）或在线审批（"processApply"）：显示申请和已有的审批意见，
 * 填写意见后同意、驳回，或选择下一审批人上报。
 */
public class ApprovalProcessActivity extends MVPBaseActivity<IViewApprovalProcess, ApprovalProcessPresenter>
        implements IViewApprovalProcess {

    /**
     * Request code for the contact picker; a result carrying it supplies the next approver.
     */
    private static final int REQUEST_CODE_SELECT_APPROVER = 1;

    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.sv_root)
    private ScrollView svRoot;
    @BindView(id = R.id.tv_user_name)
    private TextView tvUserName;
    @BindView(id = R.id.tv_apply_name)
    private TextView tvApplyName;
    @BindView(id = R.id.tv_begin_time)
    private TextView tvBeginTime;
    @BindView(id = R.id.tv_end_time)
    private TextView tvEndTime;
    @BindView(id = R.id.tv_ask_reason)
    private TextView tvAskReason;
    @BindView(id = R.id.tv_approval_status)
    private TextView tvApprovalStatus;
    @BindView(id = R.id.tv_title_approval_opinion)
    private TextView tvTitleApprovalOpinion;
    @BindView(id = R.id.lv_approval_suggest)
    private CustomListView lvApprovalSuggest;
    @BindView(id = R.id.et_approval_opinion)
    private EditText etApprovalOpinion;
    @BindView(click = true, id = R.id.btn_agree)
    private Button btnAgree;
    @BindView(click = true, id = R.id.btn_reported)
    private Button btnReported;
    @BindView(click = true, id = R.id.btn_refuse)
    private Button btnRefuse;

    /**
     * One of these drives the screen; askBean wins when both are set, and the same choice decides
     * which presenter call submits.
     */
    private AskLeaveListBean askBean;
    private ApprovalProcessListBean processBean;
    /**
     * Built in initData and filled in steps: account fields there, id and applicant in initWidget,
     * then status, opinion and approver at submit time. It is reused if a submission is tried
     * again.
     */
    private ReqParamsApprovalProcess reqParams;

    @Override
    protected ApprovalProcessPresenter createdPresenter() {
        return new ApprovalProcessPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_approval_process);
    }

    @Override
    public void initData() {
        super.initData();
        askBean = getIntent().getParcelableExtra("askApply");
        processBean = getIntent().getParcelableExtra("processApply");

        reqParams = new ReqParamsApprovalProcess(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParams.setOrgId(accountInfo.getOrgId());
        reqParams.setOperatorName(accountInfo.getRealName());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        textViewBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(R.string.title_c_approval_process);
        // Without either extra there is nothing to approve, so the screen closes at once, and the
        // return keeps the code below from using a null bean.
        if (askBean == null && processBean == null) {
            UiUtil.showToast(this, getString(R.string.toast_no_process_data));
            finish();
            return;
        }

        List<AskLeaveApprovalInfo> infos;
        if (askBean != null) {
            reqParams.setId(askBean.getId());
            reqParams.setUserId(askBean.getUserId());
            tvUserName.setText(askBean.getUserName());
            // The title is the leave type name from DataUtil followed by the text_ask_leave_apply
            // string.
            tvApplyName.setText(DataUtil.getAskLeaveApplyTypeNameById(askBean.getType())
                    + getString(R.string.text_ask_leave_apply));
            tvBeginTime.setText(dayOf(askBean.getStartTime()));
            tvEndTime.setText(dayOf(askBean.getEndTime()));
            tvAskReason.setText(askBean.getContent());
            tvApprovalStatus.setText(DataUtil.getApprovalStatusNameById(askBean.getStatus()));
            // Both branches produce AskLeaveApprovalInfo lists, so one loop below converts either
            // kind.
            infos = askBean.getApplicationLeaveApprovalInfos();
        } else {
            reqParams.setId(processBean.getId());
            reqParams.setUserId(processBean.getUserId());
            tvUserName.setText(processBean.getUserName());
            tvApplyName.setText(processBean.getTitle());
            tvBeginTime.setText(dayOf(processBean.getStartTime()));
            tvEndTime.setText(dayOf(processBean.getEndTime()));
            tvAskReason.setText(processBean.getContent());
            tvApprovalStatus.setText(DataUtil.getApprovalStatusNameById(processBean.getStatus()));
            infos = processBean.getApplicationOnlineApprovalInfos();
        }

        // 已处理的审批意见（状态 "0" 为尚未处理，不显示）
        List<ApproverContentBean> opinions = new ArrayList<>();
        if (infos != null) {
            for (AskLeaveApprovalInfo info : infos) {
                // Each handled entry is copied into an ApproverContentBean for the adapter; a null
                // list gives no entries.
                if (!"0".equals(info.getStatus())) {
                    ApproverContentBean opinion = new ApproverContentBean();
                    opinion.setId(info.getApproverId());
                    opinion.setUserName(info.getApproverName());
                    opinion.setApproverContent(info.getApprovalContent());
                    opinion.setApproverTime(info.getApproveTime());
                    opinion.setStatus(info.getStatus());
                    opinions.add(opinion);
                }
            }
        }
        // With no handled opinions, the heading and the list are both hidden rather than showing
        // an empty list.
        if (opinions.isEmpty()) {
            tvTitleApprovalOpinion.setVisibility(View.GONE);
            lvApprovalSuggest.setVisibility(View.GONE);
        } else {
            ApprovalListAdapter adapter = new ApprovalListAdapter(this);
            adapter.setItems(opinions);
            lvApprovalSuggest.setScrollView(svRoot);
            lvApprovalSuggest.setMaxHeight(400);
            lvApprovalSuggest.setAdapter(adapter);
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
                startApproval("1");
                break;
            case R.id.btn_refuse:
                startApproval("2");
                break;
            case R.id.btn_reported:
                startApproval("3");
                break;
        }
    }

    /**
     * 校验审批意见；上报先选择下一审批人，同意和驳回直接提交
     *
     * @param status 1 同意，2 驳回，3 上报
     */
    private void startApproval(String status) {
        // An opinion is needed for every action, including agree. Blank or whitespace-only text
        // stops here, while non-blank text is stored untrimmed.
        String opinion = etApprovalOpinion.getText().toString();
        if (StringUtils.isEmpty(opinion.trim())) {
            UiUtil.showToast(this, getString(R.string.toast__dest_approval_opinion_request));
            return;
        }
        // Status and content are stored before the picker opens, so the later submission from
        // onActivityResult carries them.
        reqParams.setStatus(status);
        reqParams.setContent(opinion);
        if ("3".equals(status)) {
            // Sets the picker up through SelectContactConfig's static fields: server contacts, a
            // single choice, access control off, and the current user hidden.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
            SelectContactConfig.isAccessControl = false;
            SelectContactConfig.isShowSelf = false;
            startActivityForResult(new Intent(this, SelectContactActivity.class), REQUEST_CODE_SELECT_APPROVER);
        } else {
            // Clears any approver left from an earlier escalation on this screen, so agree or
            // refuse is sent without one.
            reqParams.setApproverId(null);
            sendApproval();
        }
    }

    private void sendApproval() {
        // The same parameters go to either presenter call; which one is used follows the bean that
        // was loaded.
        if (askBean != null) {
            mPresenter.approvalAsk(reqParams);
        } else {
            mPresenter.approvalProcess(reqParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty-handed return submits nothing; status and content stay set for the
        // next try.
        if (requestCode == REQUEST_CODE_SELECT_APPROVER && resultCode == RESULT_OK && data != null) {
            List<Contacts> contacts = data.getParcelableArrayListExtra(SelectContactConfig.DATA_KEY);
            // 取消或未选人时不提交
            if (contacts == null || contacts.isEmpty()) {
                UiUtil.showToast(this, getString(R.string.toast_approver_request));
                return;
            }
            // The picker runs in single-choice mode, so only the first returned contact becomes
            // the next approver.
            reqParams.setApproverId(contacts.get(0).getId());
            sendApproval();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, whether or not the picker was opened.
        SelectContactConfig.restore();
    }

    /** "yyyy-MM-dd HH:mm:ss" 只显示日期部分 */
    private String dayOf(String time) {
        // A 19-character date-time keeps its first 10 characters; null, or a string of 10
        // characters or fewer, is returned unchanged.
        if (time != null && time.length() > 10) {
            return time.substring(0, 10);
        }
        return time;
    }

    @Override
    public void showRoundingProcessDialog(boolean show) {
        if (show) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void onSuccess() {
        UiUtil.showToast(this, getString(R.string.toast__dest_approval_success));
        // Success closes the screen; failure only shows the reason, so the typed opinion stays for
        // a retry.
        finish();
    }

    @Override
    public void onFail(String reason) {
        UiUtil.showToast(this, reason);
    }
}
