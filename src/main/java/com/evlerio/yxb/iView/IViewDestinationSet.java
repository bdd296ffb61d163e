/*
 * Separate add and update outcome callbacks, with failures carrying a reason String, plus loading
 * and error dialogs.
 */
package com.evlerio.yxb.iView;

public interface IViewDestinationSet {
    void addSuccess();

    void addFailed(String reason);

    void updateSuccess();

    void updateFail(String reason);

    void showLoadingDialog(boolean show);

    void showErrorDialog(String message);
}
