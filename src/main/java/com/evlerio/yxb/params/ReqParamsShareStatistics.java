/*
 * Identifies the caller by enterprise, department and user for a single statistics request on
 * customer sharing and the public pool; it has no filters or paging.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 客户共享及公海状态统计请求参数
 */
public class ReqParamsShareStatistics extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id

    public ReqParamsShareStatistics(Context context) {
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
}
