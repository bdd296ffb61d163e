/*
 * Holds the ids for deleting a visit plan. Every value comes in through the constructor, and the
 * class has no setters to change a value afterwards.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 删除拜访计划请求参数
 */
public class ReqParamsDeleteVisitPlan extends ReqParams {
    private String id; // 拜访计划Id
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id

    public ReqParamsDeleteVisitPlan(Context context, String id, String enterpriseId, String orgId,
                                    String userId) {
        super(context);
        this.id = id;
        this.enterpriseId = enterpriseId;
        this.orgId = orgId;
        this.userId = userId;
    }
}
