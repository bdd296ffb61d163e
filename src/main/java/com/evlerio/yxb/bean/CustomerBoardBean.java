/*
 * Holds one followed customer's board row. Every value, counts included, is kept as a string, so a
 * progress display must parse currentStage and totalStage. For example, "2" of "5" gives two of
 * five stages.
 */
package com.evlerio.yxb.bean;

/**
 * 客户关注看板
 */
public class CustomerBoardBean {
    private String id;
    private String customerName;    //关注的客户
    private String stageName;       //销售阶段名称
    private String total;           //我的客户数
    private String currentStage;    //当前阶段序号
    private String totalStage;      //阶段总数

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getStageName() {
        return stageName;
    }

    public String getTotal() {
        return total;
    }

    public String getCurrentStage() {
        return currentStage;
    }

    public String getTotalStage() {
        return totalStage;
    }
}
