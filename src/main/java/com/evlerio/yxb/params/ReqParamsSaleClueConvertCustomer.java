/*
 * Names the sales clue to turn into a customer, together with the requesting user and the
 * operator. It has the same six fields as the cancel-share parameters but is a separate type.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 销售线索转化为客户请求参数
 */
public class ReqParamsSaleClueConvertCustomer extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private String clueId; // 销售线索id
    private String operatorId; // 接口操作人id
    private String operatorName; // 接口操作人名字

    public ReqParamsSaleClueConvertCustomer(Context context) {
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

    /**
     * clueId names the clue to convert; every other field identifies the caller or operator.
     */
    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
