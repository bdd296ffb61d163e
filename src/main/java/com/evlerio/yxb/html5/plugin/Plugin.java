/*
 * Base class for native plugins. A subclass answers one action, with its JSON arguments, in exec.
 * It overrides only the lifecycle hooks it needs, since the defaults do nothing. PluginManager
 * gives each plugin its host screen through setContext right after creating it.
 */
package com.evlerio.yxb.html5.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.evlerio.yxb.html5.DroidHtml5;

import org.json.JSONObject;

/**
 * H5页面可调用的本地插件。PluginManager按服务名创建插件并设置所在的DroidHtml5，
 * 页面的调用(服务名、action、参数)交给exec执行；生命周期由PluginManager转发。
 */
public abstract class Plugin {

    /**
     * 插件所在的H5界面
     */
    protected DroidHtml5 context;

    public void setContext(DroidHtml5 context) {
        this.context = context;
    }

    /**
     * 执行页面调用的action，不支持的action抛出ActionNotFoundException
     */
    public abstract PluginResult exec(String action, JSONObject args)
            throws ActionNotFoundException;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
