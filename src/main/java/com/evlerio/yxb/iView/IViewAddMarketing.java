/*
 * Two view operations: jumpToSent and a confirm dialog taking a title, a message and two button
 * labels.
 */
package com.evlerio.yxb.iView;

public interface IViewAddMarketing {
    void jumpToSent();

    void createConfirmDialog(String title,String message,String leftButton,String rightButton);
}
