/*
 * Finishes the given activity once five minutes pass with no onActivity call. Each onActivity
 * cancels the pending finish on a main-thread handler and posts it again; shutdown cancels it
 * without posting a new one.
 */
package com.evlerio.plugin.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面闲置5分钟(期间没有识别到任何码)后关闭它。onActivity 重新计时，shutdown 停止计时。
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable;

    public InactivityTimer(final Activity activity) {
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        // The countdown starts at construction, so callers need no separate start call.
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
