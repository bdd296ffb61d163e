/*
 * Visit plan list query holding the enterprise id, plan time and user ids, all strings. The
 * constructor sets them, and each has a getter and a setter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsGetVisitPlanList extends ReqParams {
    private String enterpriseId;
    private String planTime;
    /**
     * userIds is one string, not a list, so the caller must encode several ids into a single
     * value.
     */
    private String userIds;

    public ReqParamsGetVisitPlanList(Context context, String enterpriseId, String planTime, String userIds) {
        super(context);
        this.enterpriseId = enterpriseId;
        this.planTime = planTime;
        this.userIds = userIds;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
