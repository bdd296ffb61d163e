/*
 * Holds a list of PlanTotalBean entries in visitStatisticsList. The getter returns that same
 * ArrayList, which stays null until the setter runs.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.PlanTotalBean;

import java.util.ArrayList;

/**
 * @ClassName: CarrierGetPlanTotal
 * @Description: 获取拜访统计
 */
public class CarrierGetPlanTotal {
    private ArrayList<PlanTotalBean> visitStatisticsList;

    public ArrayList<PlanTotalBean> getVisitStatisticsList() {
        return visitStatisticsList;
    }

    public void setVisitStatisticsList(ArrayList<PlanTotalBean> visitStatisticsList) {
        this.visitStatisticsList = visitStatisticsList;
    }
}
