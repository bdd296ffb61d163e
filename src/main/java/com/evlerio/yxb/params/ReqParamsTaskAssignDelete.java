/*
 * Carries the ids needed to delete an assigned task: the task id plus the enterprise, org and user
 * ids. They are set only through the constructor and read through getters, and there are no
 * setters, so the values cannot change after the object is built.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsTaskAssignDelete extends ReqParams {
    /**
     * 企业id
     */
    private String enterpriseId;
    /**
     * 部门id
     */
    private String orgId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 任务编号
     */
    private String id;

    /**
     * Takes the task id first, before the enterprise, org and user ids.
     */
    public ReqParamsTaskAssignDelete(Context context, String id, String enterpriseId,
                                     String orgId, String userId) {
        super(context);
        this.id = id;
        this.enterpriseId = enterpriseId;
        this.orgId = orgId;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }
}
