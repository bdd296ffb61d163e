/*
 * Wraps one VisitPlanInfo object in the visitPlan field, with a plain getter and setter.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.VisitPlanInfo;

public class CarrierGetVisitPlanInfo {
    private VisitPlanInfo visitPlan;

    public VisitPlanInfo getVisitPlan() {
        return visitPlan;
    }

    public void setVisitPlan(VisitPlanInfo visitPlan) {
        this.visitPlan = visitPlan;
    }
}
