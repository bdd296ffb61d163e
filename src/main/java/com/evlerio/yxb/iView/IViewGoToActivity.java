/*
 * One navigation callback taking the Intent to start; the login, register and check-customer views
 * mix it in.
 */
package com.evlerio.yxb.iView;

import android.content.Intent;

public interface IViewGoToActivity {
    void goToActivity(Intent intent);
}
