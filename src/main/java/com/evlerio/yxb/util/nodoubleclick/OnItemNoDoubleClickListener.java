/*
 * The timer belongs to the listener, not to a row, so a click on any row blocks clicks on every
 * row it handles for the next second; elapsedRealtime does not jump when the wall clock is
 * changed.
 */
package com.evlerio.yxb.util.nodoubleclick;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项防重复点击：距上次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略，其余交给
 * onItemNoDoubleClick。
 */
public abstract class OnItemNoDoubleClickListener implements AdapterView.OnItemClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;
    private boolean clicked;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        // The test uses >=, so a click exactly 1000 ms after the last accepted one passes.
        if (!clicked || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            clicked = true;
            lastClickTime = now;
            onItemNoDoubleClick(parent, view, position, id);
        }
    }

    public abstract void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}
