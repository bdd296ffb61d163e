/*
 * Runnable configured through setters with an action, service name, JSON arguments, a WebView and
 * a message Handler before it is run.
 */
package com.evlerio.yxb.html5.server;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

public interface AsynServiceHandler extends Runnable {
	public void setAction(String action);
	public void setService(String service);
	public void setArgs(JSONObject args);
	public void setWebView(WebView webView);
	public void setMessageHandler(Handler handler);
}
