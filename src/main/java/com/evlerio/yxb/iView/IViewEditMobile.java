package com.evlerio.yxb.iView;

/**
 * setTvGetCode sets the text, the seconds and clickability together in one call.
 */
public interface IViewEditMobile {
    void showCountdown();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void finishAndEditMobile();

    void setTvGetCode(String txt,int second,boolean isClickable);

    void refreshUi();
}
