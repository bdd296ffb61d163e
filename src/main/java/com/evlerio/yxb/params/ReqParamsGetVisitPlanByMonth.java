/*
 * Bundles ids and a month for a monthly visit-plan statistics query; all four values are fixed at
 * construction and there are no setters, so another month needs a new object.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 按月统计拜访计划请求参数
 */
public class ReqParamsGetVisitPlanByMonth extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userIds; // 用户id
    private String statisticsTime; // 统计月份（yyyy-MM-dd，取其所在月）

    public ReqParamsGetVisitPlanByMonth(Context context, String enterpriseId, String orgId, String userIds, String statisticsTime) {
        super(context);
        this.enterpriseId = enterpriseId;
        this.orgId = orgId;
        this.userIds = userIds;
        this.statisticsTime = statisticsTime;
    }
}
