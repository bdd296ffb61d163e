/*
 * Reacts to a notification tap by bringing the app forward. If this package owns the top activity
 * of the top task, MainActivity is relaunched unless it is already on top, and the type is posted
 * on EventBus. Otherwise, if some task has MainActivity as its base activity, MainActivity is
 * brought up with the type as the "MSG_TYPE" extra; failing that, the app starts from its launch
 * intent without the type. In both branches NEW_FOCUS_PAGE is reset to 0 before MainActivity is
 * opened.
 */
package com.evlerio.yxb.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.util.Log;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * Desc: notification点击事件监听
 */
public class NotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // May be null if the notification intent carried no type.
        String type = intent.getStringExtra("type");
        Log.i("is click notification !");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // Only the top task's top activity is checked; no task at all (the app is not running) gives null.
        ComponentName cn = runningTaskInfos.isEmpty() ? null : runningTaskInfos.get(0).topActivity;
        Log.i("checkAppIsTop(cn)"+checkAppIsTop(context, cn));
        Log.i("packageName：" + context.getPackageName());
        if(checkAppIsTop(context, cn)){
            //top app
            Log.i("getActivityName2Resume(cn)"+getActivityName2Resume(cn));
            //判断是否本app的MainActivity,如果不是要跳转到主界面
            if(!getActivityName2Resume(cn).equalsIgnoreCase(context.getPackageName() +".activity.MainActivity")){
                //false: 本App但不在主界面(其他界面)
                YxbApplication.NEW_FOCUS_PAGE = 0;
                //restart main
                Intent intent2 = new Intent(context, MainActivity.class);
                jumpActivity(context, intent2);
            }

            // Posted whether or not MainActivity was relaunched above.
            if(type != null){
                EventBus.getDefault().post(new Event("click_notify_bar_msg", type));
            }
        }else{
            //本App已经置于后台，或根本没启动，这时候看看有没有主窗口，有的话瞬间打开，否则启动。
            YxbApplication.NEW_FOCUS_PAGE = 0;
            // Scans running tasks for one whose base activity is MainActivity.
            if(hasMainActivity(context)){
                Intent intent3 = new Intent(context, MainActivity.class);
                if(type != null){
                    intent3.putExtra("MSG_TYPE", type);
                }
                jumpActivity(context, intent3);
            }else{
                Log.i("startApp()_true");
                // The launch path drops the type; destClass is not used by startApp.
                startApp(context, "");
            }
        }
    }

    /**
     * start App
     * @param context 上下文对象
     * @param destClass
     */
    private void startApp(Context context, String destClass) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The launcher's entry intent for this package.
        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(mainIntent);
    }

    /**
     * jump speically activity
     * @param context 上下文对象
     * @param intent intent对象
     */
    private void jumpActivity(Context context, Intent intent) {
        // setFlags replaces any flags already on the intent instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, which is set
        // above.
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 通过ComponentName获取包名、类名判断是否创建Activity
     * @param context 上下文
     * @param cName ComponentName
     * @return
     */
    private boolean checkAppIsTop(Context context, ComponentName cName){
        String pkName = context.getPackageName();
        if (null == cName) {
            return false;
        }

        // True only when the top activity belongs to this package.
        if (pkName.equals(cName.getPackageName()) ) {
            return true;
        }

        return false;
    }

    private String getActivityName2Resume(ComponentName cName){
        if (null == cName) {
            return "";
        }
        // Full class name, compared at the call site with MainActivity's full name.
        return cName.getClassName();
    }

    /**
     * 判断是否有任务栈的根Activity包名为空
     * @param context
     * @return
     */
    private boolean checkAppState(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and returns true at the first whose base activity has an empty
        // package name.
        List<ActivityManager.RunningTaskInfo> appProcess = activityManager.getRunningTasks(100);
        String packageName = "";
        for (ActivityManager.RunningTaskInfo appProcess2 : appProcess) {
            packageName = appProcess2.baseActivity.getPackageName();
            if (packageName.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断App是否有主窗口
     * @param context
     * @return
     */
    private boolean hasMainActivity(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks.
        List<ActivityManager.RunningTaskInfo> appProcess = activityManager.getRunningTasks(100);
        String mainClass = ".activity.MainActivity";

        for (ActivityManager.RunningTaskInfo appProcess2 : appProcess) {
            // Exact, case-sensitive match, unlike the case-insensitive check in onReceive.
            if (appProcess2.baseActivity.getClassName().equals(context.getPackageName() + mainClass)) {
                return true;
            }
        }
        return false;
    }
}
