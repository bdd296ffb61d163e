/*
 * Carries an approver's decision on a leave or online approval request. The caller sets each id,
 * the decision and an optional comment, and only status can be read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 请假或在线审批的审批请求参数
 */
public class ReqParamsApprovalProcess extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 申请人Id
    private String operatorName; // 操作人（审批人）姓名
    private String id; // 请假或审批申请的Id
    private String status; // 审批结果：1 同意，2 驳回，3 上报
    /**
     * Nothing here links this field to status; it is set on its own and stays null when
     * setApproverId is not called.
     */
    private String approverId; // 上报时的下一审批人Id
    private String content; // 审批意见

    public ReqParamsApprovalProcess(Context context) {
        super(context);
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
