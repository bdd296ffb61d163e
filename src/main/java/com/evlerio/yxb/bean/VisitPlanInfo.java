/*
 * Read-only pair of ids for a visit plan and its customer; no setters exist, so values never
 * change after the object is built.
 */
package com.evlerio.yxb.bean;

/**
 * 开始拜访时查询的拜访计划信息
 */
public class VisitPlanInfo {
    private String id;          //计划ID
    private String customerId;  //客户ID

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }
}
