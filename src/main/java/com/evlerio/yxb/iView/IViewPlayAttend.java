/*
 * Extends IViewFinish with an int activity result setter and a confirm dialog.
 */
package com.evlerio.yxb.iView;

public interface IViewPlayAttend extends IViewFinish{
    void setActivityResult(int result);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);
}
