/*
 * Extends IViewFinish with a confirm dialog and String getters through which the implementer
 * exposes each visit-plan value.
 */
package com.evlerio.yxb.iView;

public interface IViewAddOrEditVisitPlan extends IViewFinish{
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    /**
     * Compared with IViewAddVisitPlan, this adds getId and getOperatorName and exposes the user id
     * through getUserId_2.
     */
    String getId();

    String getStatus();

    String getIsRemind();

    String getRemark();

    String getAddress();

    String getPlanTime();

    String getCustomerId();

    String getEnterpriseId();

    String getUserId_2();

    String getOperatorName();
}
