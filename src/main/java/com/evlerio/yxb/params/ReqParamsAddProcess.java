/*
 * Collects the fields of a new online approval request, with one approver and a list of copy
 * recipients. Fields start null and are filled through setters, and title, content and approverId
 * can also be read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 新增在线审批申请请求参数
 */
public class ReqParamsAddProcess extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 申请人Id
    private String title; // 标题
    private String content; // 内容
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String approverId; // 审批人Id
    /**
     * setApprovalccId stores the caller's list reference, so changes the caller makes to that list
     * afterwards show up here. Passing null leaves the field null.
     */
    private List<String> approvalccId; // 抄送人Id集合

    public ReqParamsAddProcess(Context context) {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
