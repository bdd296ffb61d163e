/*
 * Holds an ArrayList of VisitPlan entries.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.VisitPlan;

import java.util.ArrayList;

public class CarrierGetVisitPlanList {
    private ArrayList<VisitPlan> visitPlanList;

    /**
     * The accessor names use visitPlans while the field is named visitPlanList, but both refer to
     * the same list.
     */
    public ArrayList<VisitPlan> getVisitPlans() {
        return visitPlanList;
    }

    public void setVisitPlans(ArrayList<VisitPlan> visitPlans) {
        visitPlanList = visitPlans;
    }
}
