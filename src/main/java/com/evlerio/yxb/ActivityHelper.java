/*
 * Keeps an app-wide list of open activities behind a lazily created singleton. Every method that
 * touches the list is synchronized on the helper. An activity is added at most once and is removed
 * on request. The clear methods finish activities from a copy of the list, so the loop never walks
 * the list it changes.
 */
package com.evlerio.yxb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：BaseActivity 创建时压栈、销毁时出栈；可关闭其它或全部 Activity，退出应用。
 */
public class ActivityHelper {

    private static ActivityHelper instance;
    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityHelper() {
    }

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    /** 压栈（同一个 Activity 只保存一次） */
    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** 出栈，不关闭 */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 关闭除 activity 以外的所有 Activity */
    public synchronized void clearOtherActivitys(Activity activity) {
        // A copy without the kept activity; if the kept one was never pushed, every listed
        // activity is finished.
        List<Activity> others = new ArrayList<Activity>(activityStack);
        others.remove(activity);
        for (Activity other : others) {
            if (!other.isFinishing()) {
                other.finish();
            }
        }
        activityStack.removeAll(others);
    }

    /** 关闭所有 Activity */
    public synchronized void clearActivitys() {
        List<Activity> all = new ArrayList<Activity>(activityStack);
        // Emptied before any finish call; the loop then runs over the copy only.
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有 Activity。进程交由系统回收（不调用 System.exit，宿主进程中也能安全运行）。
     */
    public void exitApplication() {
        clearActivitys();
    }
}
