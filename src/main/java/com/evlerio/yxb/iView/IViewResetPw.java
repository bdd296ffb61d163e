package com.evlerio.yxb.iView;

/**
 * Countdown text, seconds and clickability are all set together by setTvGetCode.
 */
public interface IViewResetPw extends IViewFinish{
    void showCountdown();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void setTvGetCode(String txt,int second,boolean isClickable);


}
