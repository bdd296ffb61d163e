/*
 * Shows one marketing activity in one of two modes, chosen by the "type" intent extra: "1" shows
 * the detail and approval view, and "0" shows follow-up records with a comment box. initData reads
 * the MarketAtyBean, type and operationType extras, and initWidget uses them to set which views
 * are visible and which presenter load to start. Clicks go through widgetClick to the presenter,
 * which calls back updateMarketDetails, updateFollowUpRecords, refreshFollowUpRecords or one of
 * the jump methods. Those jump methods set a result code and close the screen. currentApproverId
 * is filled only by a detail response, and every approval action needs it.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.FollowUpRecordsAdapter;
import com.evlerio.yxb.adapter.MarketApprovalListAdapter;
import com.evlerio.yxb.adapter.OrganisersAdapter;
import com.evlerio.yxb.bean.ApproverContentBean;
import com.evlerio.yxb.bean.MarketAtyBean;
import com.evlerio.yxb.bean.MarketAtyDetailBean;
import com.evlerio.yxb.bean.PartakeUserBean;
import com.evlerio.yxb.bean.PrincipalBean;
import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords;
import com.evlerio.yxb.iView.IViewMarketingDetails;
import com.evlerio.yxb.presenter.MarketingDetailsPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.CustomListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * description: 营销活动详情
 */
public class MarketingDetailsActivity extends MVPBaseActivity<IViewMarketingDetails, MarketingDetailsPresenter> implements IViewMarketingDetails {
    private Context mContext;
    @BindView(click = true, id = R.id.imv_back) private ImageView imvBack;
    /**
     * Request code for the contact picker that getEditStatusParams starts for the report action;
     * onActivityResult matches it to finish the report.
     */
    private static final int REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON = 1;
    @BindView(id = R.id.tv_title) private TextView tvTitle;
    @BindView(click = true, id = R.id.tv_aty_description) private TextView tvAtyDescription;
    @BindView(id = R.id.tv_aty_name) private TextView tvAtyName;
    @BindView(id = R.id.tv_start_time) private TextView tvStartTime;
    @BindView(id = R.id.tv_end_time) private TextView tvEndTime;
    @BindView(click = true, id = R.id.tv_participation_rights) private TextView tvParticipationRights;
    @BindView(id = R.id.tv_response_name) private TextView tvResponseName;
    @BindView(id = R.id.tv_aty_status) private TextView tvAtyStatus;
    @BindView(id = R.id.lv_organisers) private CustomListView lvOrganisers;
    @BindView(id = R.id.lv_follow_up_records) private ListView lvFollowUpRecords;
    @BindView(click = true, id = R.id.rb_details_info) private RadioButton rbDetailsInfo;
    @BindView(click = true, id = R.id.rb_follow_up_record) private RadioButton rbFollowUpRecord;
    @BindView(id = R.id.ll_follow_up_record) private LinearLayout llFollowUpRecord;
    @BindView(id = R.id.ll_details_info) private LinearLayout llDetailsInfo;
    @BindView(id = R.id.ll_comment) private LinearLayout llComment;
    // 发送按钮
    @BindView(click = true, id = R.id.tv_sent) private TextView tvSent;
    // 结束营销活动
    @BindView(click = true, id = R.id.tv_click_end) private TextView tvClickEnd;
    // 撤销
    @BindView(click = true, id = R.id.tv_click_undo) private TextView tvClickUndo;
    // 空视图
    @BindView(id = R.id.tv_empty_result) private TextView tvEmptyResult;
    // 评论,跟进
    @BindView(id = R.id.et_comment) private EditText et_comment;
    // 审批操作区域
    @BindView(id = R.id.ll_deal_approval) private LinearLayout llDealApproval;
    // 审核意见
    @BindView(id = R.id.ll_suggest) private LinearLayout llSuggest;
    // 抄送人
    @BindView(id = R.id.tv_current_copy) private TextView tvCurrentCopy;
    // 当前审批人
    @BindView(id = R.id.tv_current_approval) private TextView tvCurrentApproval;
    // 审批意见列表
    @BindView(id = R.id.lv_approval_suggest) private CustomListView lvApprovalSuggest;
    // 审批意见
    @BindView(id = R.id.et_approval_suggest) private EditText etApprovalSuggest;
    // 上报
    @BindView(click = true, id = R.id.tv_up_tell) private TextView tvUpTell;
    // 认可
    @BindView(click = true, id = R.id.tv_click_approval) private TextView tvClickApproval;
    // 驳回
    @BindView(click = true, id = R.id.tv_click_refuse) private TextView tvClickRefuse;
    /**
     * Both CustomListViews on the detail page are given this scroll view through setScrollView.
     */
    @BindView(id = R.id.sv_market_details) private ScrollView svMarketDetails;
    // 当前审批人ID
    private String currentApproverId;

    // 参与人权列表
    private List<PartakeUserBean> partakeUsers;
    // 营销活动是否过期
    private String isExpired;
    // 分页
    private int currentPage = 0;
    private int totalPage = 0;
    private int pageSize = 12;
    // 跟进记录
    private FollowUpRecordsAdapter adapter;
    // 审批
    private MarketApprovalListAdapter asAdapter;
    // 入口Intent传入的类型
    private String type;
    // 操作类型
    private String operationType;
    // 营销活动ID
    private String id;
    // 营销活动状态
    private String status;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_market_details);
    }

    @Override
    protected MarketingDetailsPresenter createdPresenter() {
        return new MarketingDetailsPresenter(this);
    }

    /**
     * The MarketAtyBean extra has to be present, because bean.getId() is called on it directly.
     * id, status and isExpired are copied out here, and initWidget and later presenter calls read
     * id, type, status and operationType.
     */
    @Override
    public void initData() {
        super.initData();
        mContext = this;
        // Created here and used later only by createConfirmDialog.
        mAlertDialogHelper = new AlertDialogHelper(this);
        MarketAtyBean bean = getIntent().getParcelableExtra("MarketAtyBean");
        type = getIntent().getStringExtra("type");
        operationType = getIntent().getStringExtra("operationType");
        id = bean.getId();
        status = bean.getStatus();
        isExpired = bean.getIsExpired();
        // The organiser list comes from the intent bean, not from the detail response, so it is
        // filled once and not refreshed by getDetail.
        OrganisersAdapter organisersAdapter = new OrganisersAdapter(mContext, bean.getOrganizerList());
        lvOrganisers.setAdapter(organisersAdapter);
        lvOrganisers.setMaxHeight(500);
        lvOrganisers.setScrollView(svMarketDetails);
    }

    /**
     * Sets the screen up from type. For "1", only the detail page shows, with no comment box and
     * no end button, and the detail is loaded. For "0", the follow-up page shows, and the reply
     * list is loaded. Any other type value matches neither branch, so no data is requested.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_market_activity));
        if (type.equals("1")) {
            rbFollowUpRecord.setVisibility(View.GONE);
            rbDetailsInfo.setChecked(true);
            rbDetailsInfo.setClickable(false);
            llDetailsInfo.setVisibility(View.VISIBLE);
            llFollowUpRecord.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
            tvClickEnd.setVisibility(View.GONE);
            // Undo appears only for operationType "0" with status "0", and the approval area
            // appears only for operationType "1". For example, operationType "0" with status "2"
            // falls to the else branch, which hides both.
            if (operationType.equals("0") && status.equals("0")) {
                tvClickUndo.setVisibility(View.VISIBLE);
                llDealApproval.setVisibility(View.GONE);
            } else if (operationType.equals("1")) {
                tvClickUndo.setVisibility(View.GONE);
                llDealApproval.setVisibility(View.VISIBLE);
            } else {
                tvClickUndo.setVisibility(View.GONE);
                llDealApproval.setVisibility(View.GONE);
            }
            mPresenter.getDetail(id, type);
        } else if (type.equals("0")) {
            rbFollowUpRecord.setVisibility(View.VISIBLE);
            rbDetailsInfo.setChecked(false);
            rbDetailsInfo.setClickable(true);
            llFollowUpRecord.setVisibility(View.VISIBLE);
            llDetailsInfo.setVisibility(View.GONE);
            llDealApproval.setVisibility(View.GONE);
            tvClickUndo.setVisibility(View.GONE);
            // The end-activity button is offered only while status is "1".
            if (status.equals("1")) {
                tvClickEnd.setVisibility(View.VISIBLE);
            } else {
                tvClickEnd.setVisibility(View.GONE);
            }
            mPresenter.getReplyList(id);
        }
    }

    /**
     * Every field bound with click = true is routed here by view id.
     */
    @Override

    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 撤销
            case R.id.tv_click_undo:
                mPresenter.undoCurrentMarketAty(id);
                break;
            // Switching to the follow-up tab reloads the reply list each time rather than reusing
            // what was shown before.
            case R.id.rb_follow_up_record:
                llFollowUpRecord.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.VISIBLE);
                llDetailsInfo.setVisibility(View.GONE);
                // 获取跟进列表
                mPresenter.getReplyList(id);
                break;
            // Switching back to details requests the detail again, which also refreshes
            // currentApproverId and partakeUsers.
            case R.id.rb_details_info:
                llFollowUpRecord.setVisibility(View.GONE);
                llComment.setVisibility(View.GONE);
                llDetailsInfo.setVisibility(View.VISIBLE);
                mPresenter.getDetail(id, type);

                break;
            case R.id.tv_aty_description:
                // 活动描述界面
                Intent descIntent = new Intent(mContext, MarketDescriptionActivity.class);
                descIntent.putExtra("description", tvAtyDescription.getText().toString());
                startActivity(descIntent);
                break;
            case R.id.tv_participation_rights:
                // 参与人权
                Intent partIntent = new Intent(mContext, ParticipationRightsActivity.class);
                // partakeUsers is set only by updateMarketDetails, so before a detail has loaded,
                // or when the list is empty, this tap opens nothing.
                if (partakeUsers != null && partakeUsers.size() > 0) {
                    partIntent.putParcelableArrayListExtra("partakeList", (ArrayList)partakeUsers);
                    startActivity(partIntent);
                }
                break;
            case R.id.tv_click_end:
                // 营销活动结束
                mPresenter.endCurrentMarketAty(id);
                break;
            // The three approval buttons pass the codes 3 (report), 1 (approve) and 2 (reject),
            // which getEditStatusParams forwards as approverType.
            case R.id.tv_up_tell:
                getEditStatusParams("3");
                break;
            case R.id.tv_click_approval:
                getEditStatusParams("1");
                break;
            case R.id.tv_click_refuse:
                getEditStatusParams("2");
                break;
            case R.id.tv_sent:

                // 发送评论
                String content = et_comment.getText().toString();
                // Empty input is ignored, so no request is sent; the field is cleared only after
                // refreshFollowUpRecords reports success.
                if (!StringUtils.isEmpty(content)) {
                    mPresenter.sentComment(id, content);
                }
                break;
            case R.id.imv_back:
                finish();
                break;
        }
    }

    /**
     * 校验审批意见后提交审批，上报时先选择上报对象
     *
     * @param approverType 1 认可，2 驳回，3 上报
     */
    private void getEditStatusParams(String approverType) {
        // The approval comment is checked first and the approver id second, and each failure shows
        // its own toast and stops. For approve or reject, the current account id is sent as the
        // next handler. For report, no request is made here, and the picked contact's id is
        // supplied later by onActivityResult.
        if (StringUtils.isEmpty(etApprovalSuggest.getText())) {
            // 审批意见为空
            UiUtil.showToast(mContext, R.string.pmt_approval_suggest);
            return;
        }
        if (StringUtils.isEmpty(currentApproverId)) {
            // 当前审批人
            UiUtil.showToast(mContext, R.string.pmt_current_approver_id);
            return;
        }
        if (approverType.equals("3")) {
            // The picker is configured through static fields before it starts: server contacts as
            // the source and single (RADIO) selection. This is why onActivityResult can take the
            // first selected item.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
            startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                    REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON);
        } else {
            mPresenter.approvalMarketAty(id, currentApproverId, YxbApplication.getAccountInfo().getId(), approverType, etApprovalSuggest.getText().toString());
        }
    }

    /**
     * Only a RESULT_OK return for the report request code continues the report; a cancelled picker
     * sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON:
                if (resultCode == RESULT_OK) {
                    // 取选中列表的第一个作为上报对象
                    if (SelectContactConfig.tempSelectCache != null) {
                        String approverId = SelectContactConfig.tempSelectCache.get(0).getId();
                        // The comment text is read again at this point, so edits made while the
                        // picker was open are what gets sent.
                        mPresenter.approvalMarketAty(id, currentApproverId, approverId, "3", etApprovalSuggest.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Fills the detail page from the presenter's response, or shows a toast when the response is
     * null.
     */
    @Override
    public void updateMarketDetails(MarketAtyDetailBean marketAtyDetailBean) {
        if (marketAtyDetailBean != null) {
            // Times arrive as "yyyy-MM-dd hh:mm:ss" and are shown as year, month and day only.
            // Both parses share one try, so if the start time fails to parse, the end time is also
            // left unchanged, and the method carries on after printing the stack trace.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            SimpleDateFormat dayTime = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            tvAtyName.setText(marketAtyDetailBean.getName());
            try {
                tvStartTime.setText(dayTime.format(sdf.parse(marketAtyDetailBean.getStartTime())));
                tvEndTime.setText(dayTime.format(sdf.parse(marketAtyDetailBean.getEndTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvAtyDescription.setText(marketAtyDetailBean.getDescription());
            // The label is the participant count followed by the text_person string, for example 3
            // participants gives "3" plus that suffix.
            tvParticipationRights.setText(marketAtyDetailBean.getPartakeList().size() + getString(R.string.text_person));
            partakeUsers = marketAtyDetailBean.getPartakeList();
            // Principal names are joined with commas and the trailing comma is removed, so names A
            // and B give "A,B," and then "A,B". An empty list leaves "", and the check on length
            // guards the trim.
            String str = "";
            for (PrincipalBean bean : marketAtyDetailBean.getPrincipalList()) {
                str = str + bean.getPrincipalName() + ',';
            }
            if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
                str = str.substring(0, str.length() - 1);
            }
            tvResponseName.setText(str);
            // Status labels depend on type. For "1": "0" uses status1, "2" uses status2 and "1"
            // uses status3. For "0": each status uses text_aty_status plus the same digit. Any
            // other status leaves the previous text in place.
            if (type.equals("1")) {
                if (marketAtyDetailBean.getStatus().equals("0")) {
                    tvAtyStatus.setText(R.string.status1);
                } else if (marketAtyDetailBean.getStatus().equals("2")) {
                    tvAtyStatus.setText(R.string.status2);
                } else if (marketAtyDetailBean.getStatus().equals("1")) {
                    tvAtyStatus.setText(R.string.status3);
                }
            } else if (type.equals("0")) {
                if (marketAtyDetailBean.getStatus().equals("0")) {
                    tvAtyStatus.setText(R.string.text_aty_status0);
                } else if (marketAtyDetailBean.getStatus().equals("1")) {
                    tvAtyStatus.setText(R.string.text_aty_status1);
                } else if (marketAtyDetailBean.getStatus().equals("2")) {
                    tvAtyStatus.setText(R.string.text_aty_status2);
                }
            }
            // 当前审批人
            currentApproverId = marketAtyDetailBean.getApproverId();
            tvCurrentApproval.setText(marketAtyDetailBean.getApproverName());
            // 抄送人
            if (marketAtyDetailBean.getApproverCcNames() != null) {
                Iterator<String> iterator = marketAtyDetailBean.getApproverCcNames().iterator();
                StringBuffer copyList = new StringBuffer();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    copyList.append(next).append(",");
                }
                if (copyList.length() > 0) {
                    copyList.deleteCharAt(copyList.length() - 1);
                    tvCurrentCopy.setText(copyList);
                }
            }
            // 审批列表
            List<ApproverContentBean> approvalSuggest = marketAtyDetailBean.getApproverContentList();
            // The approval history section is hidden when there are no entries. Otherwise a new
            // adapter is built on every detail load instead of updating the old one.
            if (approvalSuggest.isEmpty()) {
                llSuggest.setVisibility(View.GONE);
            } else {
                llSuggest.setVisibility(View.VISIBLE);
                asAdapter = new MarketApprovalListAdapter(mContext, approvalSuggest);
                lvApprovalSuggest.setScrollView(svMarketDetails);
                lvApprovalSuggest.setMaxHeight(600);
                lvApprovalSuggest.setAdapter(asAdapter);
            }
        } else {
            UiUtil.showToast(mContext, R.string.init_data_fail);
        }
    }


    /**
     * The adapter is created on the first non-empty result and then reused through setItems. An
     * empty or null list hides the ListView and shows the empty-result view without changing the
     * adapter.
     */
    @Override
    public void updateFollowUpRecords(CarrierGetFollowUpRecords followUpRecords) {
        if (followUpRecords.getList() != null && followUpRecords.getList().size() > 0) {
            tvEmptyResult.setVisibility(View.GONE);
            lvFollowUpRecords.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setItems(followUpRecords.getList());
            } else {
                adapter = new FollowUpRecordsAdapter(mContext, followUpRecords.getList());
                lvFollowUpRecords.setAdapter(adapter);
            }
        } else {
            lvFollowUpRecords.setVisibility(View.GONE);
            tvEmptyResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a comment is added: it clears the input so the same text is not sent twice,
     * then reloads the reply list to show the new record.
     */
    @Override
    public void refreshFollowUpRecords() {
        // 添加成功
        et_comment.setText("");
        mPresenter.getReplyList(id);
    }

    /**
     * Each jump method closes the screen with its own result code so the caller can tell the
     * outcomes apart: RESULT_OK here, 2 for jumpToInApproval and 1 for jumpToInSent.
     */
    @Override
    public void jumpToMarketing() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void jumpToInApproval() {
        setResult(2);
        finish();
    }

    @Override
    public void jumpToInSent() {
        setResult(1);
        finish();
    }

    /**
     * Passes the presenter's dialog request, including its tag, to the helper that initData
     * created.
     */
    @Override
    public void createConfirmDialog(String title, String content, String button, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, button, tag);
    }
}
