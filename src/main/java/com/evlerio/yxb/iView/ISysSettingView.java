/*
 * Declares three view operations; unlike ISplashView, gotoOtherActivity here receives the Intent
 * to start from its caller.
 */
package com.evlerio.yxb.iView;

import android.content.Intent;

public interface ISysSettingView {
    void gotoOtherActivity(Intent intent);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void exitActivity();
}
