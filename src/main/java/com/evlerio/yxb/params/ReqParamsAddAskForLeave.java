/*
 * Collects the applicant (enterprise, organization and user ids), the leave type and reason, the
 * time span, the approver and the copied recipients for a new leave request. Each field is filled
 * by its setter after construction, and nothing has a default value.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 新增请假申请请求参数
 */
public class ReqParamsAddAskForLeave extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 申请人Id
    private String type; // 请假类型
    private String content; // 请假事由
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String approverId; // 审批人Id
    /**
     * setApprovalccId keeps the caller's list itself, so items added to it afterwards are included
     * too.
     */
    private List<String> approvalccId; // 抄送人Id集合

    public ReqParamsAddAskForLeave(Context context) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Start and end times are stored as given; nothing here checks their format or that the start
     * comes before the end.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getApproverId() {
        return approverId;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setApprovalccId(List<String> approvalccId) {
        this.approvalccId = approvalccId;
    }
}
