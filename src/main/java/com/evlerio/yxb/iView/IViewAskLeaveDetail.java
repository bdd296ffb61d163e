/*
 * The same three operations as IViewApprovalProcess: a boolean progress dialog toggle, success,
 * and failure with a reason.
 */
package com.evlerio.yxb.iView;

public interface IViewAskLeaveDetail {
    void showRoundingProcessDialog(boolean show);


    void onSuccess();

    void onFail(String reason);
}
