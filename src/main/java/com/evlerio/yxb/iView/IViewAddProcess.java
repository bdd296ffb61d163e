/*
 * Add outcome callbacks, failure carrying a reason String, plus loading and error dialog toggles.
 */
package com.evlerio.yxb.iView;

public interface IViewAddProcess {
    void addSuccess();

    void addFailed(String reason);

    void showLoadingDialog(boolean show);

    void showErrorDialog(String message);
}
