/*
 * Declares callbacks for a visit plan screen: replace its plan list, mark calendar days from
 * per-day totals, and build a two-button confirmation dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.PlanTotalBean;
import com.evlerio.yxb.bean.VisitPlan;

import java.util.ArrayList;

public interface IViewVisitPlan {
    void updateUiVisitPlanList(ArrayList<VisitPlan> listVisitPlan);
    void addCalendarSmallRedDot(ArrayList<PlanTotalBean> calendarRedDotBean);
    void createConfirmDialog(String title, String message, String postiveBTText, String negativeBTText);
}
