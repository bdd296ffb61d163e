/*
 * Holds sales board figures as text: counts of new customers, clues, visits and orders, plus the
 * completed amount and the target. Only getters exist, so nothing in this class assigns the
 * fields, and any ratio of amount to target must be worked out by callers after parsing.
 */
package com.evlerio.yxb.bean;

/**
 * 销售看板
 */

public class SaleBoardVo {

    private String newCustomerCount;      //新增客户数量
    private String completeAmount;        //已完成销售额
    private String newClueCount;          //新增线索的数量
    private String visitCustomerCount;    //上门客户数量
    private String newOrderCount;         //新增订单的数量
    private String saleTarget;            //销售额目标

    public String getSaleTarget() {
        return saleTarget;
    }

    public String getCompleteAmount() {
        return completeAmount;
    }

    public String getNewCustomerCount() {
        return newCustomerCount;
    }

    public String getNewClueCount() {
        return newClueCount;
    }

    public String getNewOrderCount() {
        return newOrderCount;
    }

    public String getVisitCustomerCount() {
        return visitCustomerCount;
    }

}
