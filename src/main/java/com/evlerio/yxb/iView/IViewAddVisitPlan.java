/*
 * Extends IViewFinish with a confirm dialog and eight String getters through which the implementer
 * exposes the visit-plan form's values.
 */
package com.evlerio.yxb.iView;

public interface IViewAddVisitPlan extends IViewFinish{
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    String getStatus();

    String getIsRemind();

    String getRemark();

    String getAddress();

    String getPlanTime();

    String getCustomerId();

    String getEnterpriseId();

    String getUserId();
}
