/*
 * Builds a visit-plan request in a single constructor call. There are no setters, so every field
 * is fixed once the object is built. The same type serves for both creating and editing a plan,
 * and id tells the two apart.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 新增或编辑拜访计划请求参数
 */
public class ReqParamsAddOrEditVisitPlan extends ReqParams {
    /**
     * Empty for a new plan, per the field note; otherwise it names the plan being edited.
     */
    private String id; // 拜访计划Id，新增时为空
    private String customerId; // 客户Id
    private String userId; // 用户Id
    private String operatorName; // 操作人姓名
    private String enterpriseId; // 企业Id
    private String address; // 拜访地址
    private String planTime; // 计划时间
    private String remark; // 备注
    private String isRemind; // 是否提醒
    private String status; // 拜访状态

    /**
     * All ten values are positional strings of the same type, so swapping two of them, such as
     * customerId and userId, still compiles.
     */
    public ReqParamsAddOrEditVisitPlan(Context context, String id, String customerId, String userId,
                                       String operatorName, String enterpriseId, String address,
                                       String planTime, String remark, String isRemind,
                                       String status) {
        super(context);
        this.id = id;
        this.customerId = customerId;
        this.userId = userId;
        this.operatorName = operatorName;
        this.enterpriseId = enterpriseId;
        this.address = address;
        this.planTime = planTime;
        this.remark = remark;
        this.isRemind = isRemind;
        this.status = status;
    }
}
