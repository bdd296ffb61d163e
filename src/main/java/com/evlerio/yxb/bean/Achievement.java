/*
 * A two-field holder for a summary period's deal and collected amounts, each kept as the received
 * string and exposed through a getter and a setter.
 */
package com.evlerio.yxb.bean;

/**
 * 工作总结周期内的业绩, 金额单位为分, 按收到的字符串保存
 */
public class Achievement {

    private String completeAmount;  //成交金额
    private String returnAmount;    //回款金额

    public String getCompleteAmount() {
        return completeAmount;
    }

    public void setCompleteAmount(String completeAmount) {
        this.completeAmount = completeAmount;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }
}
