/*
 * Combines navigation and finish with account and password getters, a confirm dialog, a countdown,
 * loginToEaseMob, and setTvGetCode, which sets text, background colour and clickability in one
 * call.
 */
package com.evlerio.yxb.iView;

public interface IViewRegister extends IViewGoToActivity,IViewFinish{

    String getEtAccount();

    String getEtPw();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void showCountdown();

    void loginToEaseMob(String account, String password);

    void setTvGetCode(String txt,int bgColor,boolean isClickable);


}
