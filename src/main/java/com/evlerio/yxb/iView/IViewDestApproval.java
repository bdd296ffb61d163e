/*
 * A boolean progress dialog toggle with success and reason-carrying failure callbacks, as in
 * IViewApprovalProcess.
 */
package com.evlerio.yxb.iView;

public interface IViewDestApproval {
    void showRoundingProcessDialog(boolean show);


    void onSuccess();

    void onFail(String reason);
}
