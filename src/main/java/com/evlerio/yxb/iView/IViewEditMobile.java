package com.evlerio.yxb.iView;

/**
 * setTvGetCode sets the text, the background colour and clickability together in one call.
 */
public interface IViewEditMobile {
    void showCountdown();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void finishAndEditMobile();

    void setTvGetCode(String txt,int bgColor,boolean isClickable);

    void refreshUi();
}
