/*
 * Extends IViewFinish with only a confirm dialog taking a title, a message and two button labels.
 */
package com.evlerio.yxb.iView;

public interface IViewPublishedWorkWorld extends IViewFinish {
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);
}
