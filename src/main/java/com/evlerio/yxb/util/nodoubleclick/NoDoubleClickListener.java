/*
 * Each listener instance keeps its own timer; a blocked click does not restart it, so taps every
 * 600 ms let every other tap through.
 */
package com.evlerio.yxb.util.nodoubleclick;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：距上次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略，其余交给 onNoDoubleClick。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;
    /**
     * Lets the first click through even in the first second after boot, while elapsedRealtime is
     * still below 1000.
     */
    private boolean clicked;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (!clicked || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            clicked = true;
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
