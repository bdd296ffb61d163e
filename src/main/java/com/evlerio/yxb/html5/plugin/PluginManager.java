/*
 * Creates one instance of each listed plugin class, keyed by its simple class name. It runs page
 * calls against these plugins and passes the host screen's lifecycle events on to each of them. A
 * static weak reference records the manager that was most recently constructed or resumed, so
 * worker threads can find it without keeping the screen alive. onDestroy clears that reference
 * only if it still points at this manager. loadPlugin must run before exec, or every service is
 * reported as not found.
 */
package com.evlerio.yxb.html5.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.evlerio.yxb.html5.DroidHtml5;
import com.evlerio.yxb.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 管理DroidHtml5的插件：按服务名(插件类名)登记插件，执行页面的调用，转发生命周期。
 * 最近一个在前台的管理器可由getActive()取得，供后台服务(异步调用、本地HTTP服务)使用。
 */
public class PluginManager {

    /**
     * 服务名 -> 插件类。服务名即插件类名，与各插件的ActionNotFoundException一致
     */
    private static final Class<?>[] PLUGIN_CLASSES = {
            AppPlugin.class, TestPlugin.class, PluginDensityUtils.class
    };

    /**
     * A weak reference, so a destroyed screen's manager can still be garbage-collected. It is read
     * and written only through the static synchronized accessors, which lock PluginManager.class.
     */
    private static WeakReference<PluginManager> active;

    private final DroidHtml5 context;
    /**
     * Insertion order follows PLUGIN_CLASSES, so lifecycle events reach the plugins in that order.
     * The map is guarded by its own lock because exec can run on worker threads.
     */
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    public PluginManager(DroidHtml5 context) {
        this.context = context;
        // Registering here makes a new manager active even before its first onResume.
        setActive(this);
    }

    /**
     * 当前在前台的插件管理器，没有时为null
     */
    public static synchronized PluginManager getActive() {
        return active == null ? null : active.get();
    }

    private static synchronized void setActive(PluginManager manager) {
        active = manager == null ? null : new WeakReference<PluginManager>(manager);
    }

    public DroidHtml5 getContext() {
        return context;
    }

    /**
     * 创建并登记所有插件
     */
    public void loadPlugin() {
        synchronized (plugins) {
            // Clearing first keeps only the instances made in this pass. A class that fails to
            // construct now is dropped instead of keeping its old instance.
            plugins.clear();
            for (Class<?> cls : PLUGIN_CLASSES) {
                try {
                    // newInstance needs an accessible no-argument constructor. A class that fails
                    // here is logged and skipped, so calls to its service later throw
                    // PluginNotFoundException.
                    Plugin plugin = (Plugin) cls.newInstance();
                    plugin.setContext(context);
                    plugins.put(cls.getSimpleName(), plugin);
                } catch (InstantiationException e) {
                    Log.e("PluginManager", "cannot create plugin " + cls.getName(), e);
                } catch (IllegalAccessException e) {
                    Log.e("PluginManager", "cannot create plugin " + cls.getName(), e);
                }
            }
        }
    }

    /**
     * 执行服务service的action，返回结果的JSON串；action不存在时返回错误结果
     */
    public String exec(String service, String action, JSONObject args)
            throws PluginNotFoundException {
        Plugin plugin;
        // Only the lookup is locked. The plugin runs outside the lock, so a slow action does not
        // hold up other calls or lifecycle events.
        synchronized (plugins) {
            plugin = plugins.get(service);
        }
        if (plugin == null) {
            throw new PluginNotFoundException(service);
        }
        try {
            // Null arguments become an empty object, so plugins never receive null.
            PluginResult result = plugin.exec(action, args == null ? new JSONObject() : args);
            if (result == null) {
                result = PluginResult.newEmptyPluginResult();
            }
            return result.getJSONString();
        } catch (ActionNotFoundException e) {
            return PluginResult.getErrorJSON(e);
        }
    }

    /**
     * Copies the plugins under the lock, so the lifecycle loops can run plugin code without
     * holding it.
     */
    private Plugin[] snapshot() {
        synchronized (plugins) {
            return plugins.values().toArray(new Plugin[plugins.size()]);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (Plugin plugin : snapshot()) {
            plugin.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        setActive(this);
        for (Plugin plugin : snapshot()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (Plugin plugin : snapshot()) {
            plugin.onPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugin plugin : snapshot()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        for (Plugin plugin : snapshot()) {
            plugin.onDestroy();
        }
        // getActive and setActive also lock PluginManager.class, so holding that lock here makes
        // the check and the clear one step. A newer manager that became active is left in place.
        synchronized (PluginManager.class) {
            if (getActive() == this) {
                setActive(null);
            }
        }
    }
}
