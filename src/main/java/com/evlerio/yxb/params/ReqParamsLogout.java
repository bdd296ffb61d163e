/*
 * Identifies the enterprise, department and user that are logging out; the three ids start null
 * and are set one by one after construction.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 退出登录请求参数
 */
public class ReqParamsLogout extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id

    public ReqParamsLogout(Context context) {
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
