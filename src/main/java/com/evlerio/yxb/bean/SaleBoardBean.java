/*
 * Holds five performance counts for a board view: closed, paying and visited customers, new orders
 * and new clues. Every count is a String with a plain getter and setter, so no parsing, defaults
 * or consistency checks happen here.
 */
package com.evlerio.yxb.bean;

/**
 * 业绩看板
 */

public class SaleBoardBean {
    private String newCustCount;                    //成交客户
    private String paymentCustCount;                //回款客户
    private String newOrderCount;                   //新增订单数
    private String newClueCount;                    //新增线索数
    private String visitedCustCount;                //上门客户

    /**
     * Returns the stored text as is; null means the value was never set, not zero, so callers that
     * show a number must supply their own fallback.
     */
    public String getNewCustCount() {
        return newCustCount;
    }

    public void setNewCustCount(String newCustCount) {
        this.newCustCount = newCustCount;
    }

    public String getPaymentCustCount() {
        return paymentCustCount;
    }

    public void setPaymentCustCount(String paymentCustCount) {
        this.paymentCustCount = paymentCustCount;
    }

    public String getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(String newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public String getNewClueCount() {
        return newClueCount;
    }

    public void setNewClueCount(String newClueCount) {
        this.newClueCount = newClueCount;
    }

    public String getVisitedCustCount() {
        return visitedCustCount;
    }

    public void setVisitedCustCount(String visitedCustCount) {
        this.visitedCustCount = visitedCustCount;
    }
}
