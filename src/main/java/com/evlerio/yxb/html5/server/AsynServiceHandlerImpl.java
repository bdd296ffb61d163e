/*
 * Runs one plugin call, described by the setters, on whatever thread invokes run. It then returns
 * the result to the page by posting a javascript: URL to the WebView's thread, and sends message 0
 * to the Handler if one was set. All setters must be called before run. A missing service, or a
 * RuntimeException from the plugin, becomes error JSON, so the page still gets its callback.
 */
package com.evlerio.yxb.html5.server;

import android.os.Handler;
import android.webkit.WebView;

import com.evlerio.yxb.html5.plugin.PluginManager;
import com.evlerio.yxb.html5.plugin.PluginNotFoundException;
import com.evlerio.yxb.html5.plugin.PluginResult;
import com.evlerio.yxb.util.Log;

import org.json.JSONObject;

/**
 * 在自己的线程里执行页面的一次异步插件调用，然后在主线程把结果交回页面：
 * javascript:App.onServiceResult(service, action, result)，result 为 PluginResult 的JSON；
 * 设置了消息Handler时再发一条空消息，告知调用结束。
 */
public class AsynServiceHandlerImpl implements AsynServiceHandler {

    private String service;
    private String action;
    private JSONObject args;
    private WebView webView;
    private Handler handler;

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setService(String service) {
        this.service = service;
    }

    @Override
    public void setArgs(JSONObject args) {
        this.args = args;
    }

    @Override
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void setMessageHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String result;
        // Looked up when the call runs, not when it was queued, so the call goes to whichever
        // screen is active at that moment.
        PluginManager manager = PluginManager.getActive();
        if (manager == null) {
            result = PluginResult.newErrorPluginResult("no plugin manager").getJSONString();
        } else {
            try {
                result = manager.exec(service, action, args);
            } catch (PluginNotFoundException e) {
                result = PluginResult.getErrorJSON(e);
            } catch (RuntimeException e) {
                Log.e("AsynServiceHandler", "plugin " + service + "." + action + " failed", e);
                result = PluginResult.getErrorJSON(e);
            }
        }
        // quote turns service and action into JavaScript string literals, while result is already
        // a JSON object and is inserted as it is. For example, service "AppPlugin" and action "x"
        // give javascript:App.onServiceResult("AppPlugin","x",{"status":"OK","message":""}).
        final String js = "javascript:App.onServiceResult(" + JSONObject.quote(service) + ","
                + JSONObject.quote(action) + "," + result + ")";
        if (webView != null) {
            // loadUrl has to run on the WebView's thread, so it is posted there instead of called
            // from this worker thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
        if (handler != null) {
            // Sent once the script has been queued, not after it has run in the page.
            handler.sendEmptyMessage(0);
        }
    }
}
