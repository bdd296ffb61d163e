/*
 * Static forwarding to android.util.Log at info, warning and error level; the error form with a
 * Throwable passes it on so its stack trace is logged too.
 */
package com.evlerio.yxb.util;

/**
 * 应用的日志封装：单参数形式使用统一的 TAG，双参数形式使用给定的 tag，都交给 android.util.Log。
 */
public class Log {

    public static final String TAG = "yxb";

    private Log() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null never reaches
        // android.util.Log, which rejects null messages.
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
