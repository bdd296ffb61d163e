/* Replacement for KJFrame's SystemTool: app version, device id and Android version. */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemTool {

    /** The app's versionName, or "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id, or "" when the system gives none (no permission, no phone). */
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android release, e.g. "15". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
