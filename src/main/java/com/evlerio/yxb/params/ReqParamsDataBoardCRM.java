/*
 * Holds the ids and time type for the CRM dashboard request. Unlike most of the neighbouring
 * classes, every field here has both a getter and a setter, and all fields start null.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * CRM看板请求参数
 */
public class ReqParamsDataBoardCRM extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id
    private String type; // 时间类型

    public ReqParamsDataBoardCRM(Context context) {
        super(context);
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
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
}
