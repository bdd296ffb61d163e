/*
 * Acts on one customer share record, whether the action is claiming, refusing or cancelling. No
 * field says which action is meant, so the action is not carried by this object.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 客户共享操作（领取、拒绝、取消）请求参数
 */
public class ReqParamsShareCustomerAction extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String operatorName; // 接口操作人名字
    private String customerId; // 客户id
    private String recordId; // 共享记录id
    private String shareStatus; // 共享来源：1同事共享，2公海

    public ReqParamsShareCustomerAction(Context context) {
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

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * recordId names the specific share entry and customerId names the customer; the two are set
     * separately and neither is checked against the other.
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }
}
