/*
 * Parameters for changing an approval status. enterpriseId and operatorName are copied from
 * YxbApplication's account at construction. Submitter, status, approver, the approval ids and
 * content come from setters and stay null until set.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;

public class ReqParamsEditStatus extends ReqParams {
    /**
     * These initializers run after the ReqParams constructor and call getAccountInfo() directly,
     * so an account must already be set.
     */
    private String enterpriseId=YxbApplication.getAccountInfo().getEnterpriseId();
    private String submitterId;
    private String operatorName=YxbApplication.getAccountInfo().getRealName();
    private String status;
    private String approverId;
    private String approvalId;
    private String approvalTargetId;

    private String content;

    public ReqParamsEditStatus(Context context) {
        super(context);
    }

    public void setSubmitterId(String submitterId) {
        this.submitterId = submitterId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApprovalId(String approvalId) {
        this.approvalId = approvalId;
    }

    public void setApprovalTargetId(String approvalTargetId) {
        this.approvalTargetId = approvalTargetId;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
