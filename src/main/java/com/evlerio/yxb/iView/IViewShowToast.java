/*
 * Declares one callback through which other code asks a screen to show toast text.
 */
package com.evlerio.yxb.iView;

public interface IViewShowToast {
    void showToast(String toastString);
}
