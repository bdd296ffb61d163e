/*
 * Toggles a progress dialog by boolean and reports success, or failure with a reason.
 */
package com.evlerio.yxb.iView;

public interface IViewApprovalProcess {
    void showRoundingProcessDialog(boolean show);

    void onSuccess();

    void onFail(String reason);
}
