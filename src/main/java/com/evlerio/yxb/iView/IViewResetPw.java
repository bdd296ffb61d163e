package com.evlerio.yxb.iView;

/**
 * Countdown text, background colour and clickability are all set together by setTvGetCode.
 */
public interface IViewResetPw extends IViewFinish{
    void showCountdown();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void setTvGetCode(String txt,int bgColor,boolean isClickable);


}
