/*
 * Holds the ids needed to withdraw a leave or online approval request. Each of the four fields is
 * set by its own setter, and none can be read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 撤销请假或在线审批申请请求参数
 */
public class ReqParamsCancelAskLeave extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id
    private String id; // 申请Id

    public ReqParamsCancelAskLeave(Context context) {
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

    public void setId(String id) {
        this.id = id;
    }
}
