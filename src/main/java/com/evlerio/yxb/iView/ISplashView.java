/*
 * Declares four view operations: going to another screen, showing a two-button confirm dialog,
 * closing itself, and showing an update dialog built from a Context.
 */
package com.evlerio.yxb.iView;

import android.content.Context;

public interface ISplashView {

    void gotoOtherActivity();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void exitActivity();

    void createUpdateDialog(Context context);
}
