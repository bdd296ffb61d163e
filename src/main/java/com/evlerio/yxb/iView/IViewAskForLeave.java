/*
 * Reports add success, or failure with a reason, and toggles loading and error dialogs.
 */
package com.evlerio.yxb.iView;

public interface IViewAskForLeave {

    void addSuccess();

    void addFailed(String reason);

    void showLoadingDialog(boolean show);

    void showErrorDialog(String message);
}
