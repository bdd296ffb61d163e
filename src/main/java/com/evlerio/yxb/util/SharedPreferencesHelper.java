/*
 * Static wrappers over private SharedPreferences files: every method opens the file by name
 * through prefs, then reads one key with a fallback or writes or removes one key with apply. clear
 * resets only the cache file and reads the first-launch flag before the wipe so it can write it
 * back.
 */
package com.evlerio.yxb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具：按文件名和键保存、读取、删除；clear 清空应用缓存文件
 * （"cache_file_name"：个推 cid、cid 上报标志），首次启动标志保留，登录记忆文件不受影响。
 */
public class SharedPreferencesHelper {

    /** clear(Context) 清空的缓存文件 */
    public static final String CACHE_FILE_NAME = "cache_file_name";

    private SharedPreferencesHelper() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String fileName, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static String readString(Context context, String fileName, String key) {
        // A missing key reads as an empty string, not null, so callers cannot tell an absent key
        // from one saved as "".
        return readString(context, fileName, key, "");
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static boolean readBoolean(Context context, String fileName, String key) {
        // Missing boolean keys read as false here; clear uses the four-argument form to default to
        // true instead.
        return readBoolean(context, fileName, key, false);
    }

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    /** 删除一个键 */
    public static void clearObject(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }

    /** 清空缓存文件（退出登录时调用），首次启动标志保留 */
    public static void clear(Context context) {
        // Defaults to true so a file that never held the flag still treats the next start as the
        // first.
        boolean firstLogin = readBoolean(context, CACHE_FILE_NAME, "is_first_login", true);
        // Within one editor, clear is carried out before the puts whatever the call order, so the
        // saved flag is written back after the wipe.
        prefs(context, CACHE_FILE_NAME).edit().clear().putBoolean("is_first_login", firstLogin).apply();
    }
}
