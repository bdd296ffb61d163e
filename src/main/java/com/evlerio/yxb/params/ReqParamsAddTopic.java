/*
 * Holds the fields for creating a topic. The constructor only hands the context to ReqParams, so
 * the caller must set the enterprise, org and user ids, and only name can be read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 新增话题请求参数
 */
public class ReqParamsAddTopic extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id
    private String type; // 话题类型
    private String name; // 话题名称

    public ReqParamsAddTopic(Context context) {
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

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
