/*
 * Pairs a month label with its plan total, both held as text; the accessors copy nothing and check
 * nothing.
 */
package com.evlerio.yxb.bean;

/**
 * 计划统计
 */

public class PlanTotalBean {

    private String time;        //"2017-01"
    private String totalPlan;  //计划总额

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalPlan() {
        return totalPlan;
    }

    public void setTotalPlan(String totalPlan) {
        this.totalPlan = totalPlan;
    }
}
