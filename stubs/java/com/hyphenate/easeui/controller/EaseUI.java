/* Stand-in for EaseUI's controller (chat UI kit, not rebuilt): keeps the options and the user
   profile provider, and tracks whether an activity of the app is in the foreground. */
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private final EaseNotifier notifier = new EaseNotifier();
    private boolean inited;
    private EMOptions options;
    private EaseUserProfileProvider userProvider;
    private int resumedActivities;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Returns true once initialised; later calls change nothing and return true as well. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (inited) {
            return true;
        }
        // Only the options are kept here. Unlike EaseUI, this stub does not initialise the chat
        // client with them, and it does not return false when called outside the app's main
        // process.
        this.options = options;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    changeResumed(1);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    changeResumed(-1);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        inited = true;
        return true;
    }

    private synchronized void changeResumed(int delta) {
        resumedActivities = Math.max(0, resumedActivities + delta);
    }

    /** Whether an activity of the app is resumed (counted from init on). */
    public synchronized boolean hasForegroundActivies() {
        return resumedActivities > 0;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public synchronized EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
