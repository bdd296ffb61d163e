/*
 * Captures whatever handler is the process default at construction time and forwards every
 * uncaught exception to it after logging. Building this object does not install it; the caller has
 * to register it as the default handler afterwards.
 */
package com.evlerio.yxb.util;

import android.content.Context;

/**
 * 全局未捕获异常处理：记录崩溃日志后交给原来的默认处理器（不吞掉异常）。
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public MyUncaughtExceptionHandler(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // 应用再次创建时（同一进程）不层层包装：沿用上一个处理器所交给的处理器
        if (previous instanceof MyUncaughtExceptionHandler) {
            previous = ((MyUncaughtExceptionHandler) previous).defaultHandler;
        }
        this.defaultHandler = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MyUncaughtExceptionHandler", "uncaught exception in thread " + thread.getName()
                + " (" + context.getPackageName() + ")", ex);
        // With no earlier handler the exception is only logged and the thread then ends; the self
        // check stops an endless call loop if the captured handler is this very object.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
