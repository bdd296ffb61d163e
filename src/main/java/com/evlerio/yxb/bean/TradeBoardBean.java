/*
 * Holds the amounts for a trade board: total trade, confirmed, confirming, unconfirmed and
 * return-related sums. Every amount is a String passed through its getter and setter unchanged, so
 * parsing and number formatting fall to callers.
 */
package com.evlerio.yxb.bean;

/**
 * 交易看板
 */

public class TradeBoardBean {

    /**
     * The six amounts are independent fields. Nothing here keeps confirmed, confirming and
     * unconfirmed summing to this total, so a caller that relies on such a relation must check it
     * itself.
     */
    private String tradeAmount;             //应收账款 完成交易额
    private String confirmAmount;           //确认账款
    private String confirmingAmount;        //确认中账款
    private String returnTradeAmount;       //回款中账款
    private String returnConfirmAmount;     //回款确认账款
    private String unConfirmingAmount;      //未确认的账款

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getConfirmAmount() {
        return confirmAmount;
    }

    public void setConfirmAmount(String confirmAmount) {
        this.confirmAmount = confirmAmount;
    }

    public String getConfirmingAmount() {
        return confirmingAmount;
    }

    public void setConfirmingAmount(String confirmingAmount) {
        this.confirmingAmount = confirmingAmount;
    }

    public String getReturnTradeAmount() {
        return returnTradeAmount;
    }

    public void setReturnTradeAmount(String returnTradeAmount) {
        this.returnTradeAmount = returnTradeAmount;
    }

    public String getReturnConfirmAmount() {
        return returnConfirmAmount;
    }

    public void setReturnConfirmAmount(String returnConfirmAmount) {
        this.returnConfirmAmount = returnConfirmAmount;
    }

    public String getUnConfirmingAmount() {
        return unConfirmingAmount;
    }

    public void setUnConfirmingAmount(String unConfirmingAmount) {
        this.unConfirmingAmount = unConfirmingAmount;
    }
}
