/* Replacement for KJFrame's PreferenceHelper: reads and writes strings in a named
   SharedPreferences file. */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).commit();
    }

    /** The stored string, or "" when there is none. */
    public static String readString(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, "");
    }

    public static void remove(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).commit();
    }
}
