/*
 * Extends IViewFinish with a confirm dialog and a setter that hands the implementer a
 * VisitPlanInfo.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.VisitPlanInfo;

public interface IViewBeganToVisit extends IViewFinish{
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void setVisitPlanInfo(VisitPlanInfo planInfo);
}
