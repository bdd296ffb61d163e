/*
 * Carries an approval decision on a sales target, including an optional handover to a next
 * approver and the target and forecast amounts. Fields start null and are filled through setters,
 * and only status has a getter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 销售目标审批请求参数
 */
public class ReqParamsDestApproval extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 目标提交人Id
    private String operatorName; // 操作人姓名
    private String id; // 目标Id
    /**
     * This is set through setOldId, separately from id; the two are independent, and either may
     * stay null.
     */
    private String oldId; // 原目标Id
    private String status; // 审批结果
    private String approverId; // 审批人Id（转交时为下一审批人）
    private String content; // 审批意见
    /**
     * These amounts are strings in fen, as in ReqParamsAddOrUpdateDest, so 5,000 yuan is passed as
     * "500000".
     */
    private String target; // 目标金额（分）
    private String forecast; // 预测金额（分）

    public ReqParamsDestApproval(Context context) {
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

    public void setOldId(String oldId) {
        this.oldId = oldId;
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

    public void setTarget(String target) {
        this.target = target;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }
}
