/*
 * Combines IViewFinish and IViewGoToActivity with getters for the entered account and password, a
 * confirm dialog, and loginToEaseMob taking both credentials.
 */
package com.evlerio.yxb.iView;

public interface IViewLogin extends IViewFinish,IViewGoToActivity{
    String getEtAccount();

    String getEtPW();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void loginToEaseMob(String account, String password);
}
