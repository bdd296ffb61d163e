/*
 * Hosts a WebView page loaded from the app's assets and connects it to native plugins in two ways.
 * A JavaScript prompt() carrying a JSON service and action pair runs synchronously through
 * PluginManager. Navigation to a command URL instead starts a background AsynServiceHandler thread
 * that reports back through MyHandler. The onCreate, onResume, onPause and onDestroy callbacks and
 * activity results are forwarded to PluginManager. Plugins steer this screen through public state:
 * bound reroutes the back key to the page, and execWhenReturnAndAppearJSFunc holds a script for
 * the next onResume.
 */
package com.evlerio.yxb.html5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.html5.plugin.PluginManager;
import com.evlerio.yxb.html5.plugin.PluginNotFoundException;
import com.evlerio.yxb.html5.plugin.PluginResult;
import com.evlerio.yxb.html5.server.AsynServiceHandler;
import com.evlerio.yxb.html5.server.AsynServiceHandlerImpl;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.view.TopTitleView;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class DroidHtml5 extends BaseActivity {
    @BindView(id = R.id.ttv_top_bar)
    private TopTitleView ttvTopBar;
    /**
     * Created on the UI thread in onCreate, so its messages are handled there; it is handed to
     * each background command thread.
     */
    private Handler myHandler;

    @BindView(id = R.id.my_webview)
    private WebView mWebView;
    @BindView(id = R.id.html5_progress)
    private ProgressBar mProgress;

    private PluginManager mPluginManager;
    /**
     * Set by the page through AppPlugin's overrideBackPressed action and read by
     * imitateKeyCodeBackEvent.
     */
    public boolean bound;
    /**
     * Written by AppPlugin's execWhenReturnAndAppear action; null means nothing is pending.
     */
    public String execWhenReturnAndAppearJSFunc;

    /**
     * Only the most recent alert's result is kept; the alert dialog's OK button confirms whatever
     * is stored here when it is tapped.
     */
    private JsResult result;
    /**
     * Used only to name background command threads; it is changed only inside
     * shouldOverrideUrlLoading.
     */
    private int threadIdCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myHandler = new MyHandler(this);
        // initView sets the layout and queues the asset page load; the plugin manager that answers
        // the page's calls is created right after, still within onCreate.
        initView();
        mPluginManager = new PluginManager(this);
        mPluginManager.loadPlugin();
        mPluginManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mPluginManager.onResume();
        super.onResume();
        // The script runs once per setting: the field is cleared right after, so later resumes do
        // nothing until a plugin sets it again.
        if (execWhenReturnAndAppearJSFunc != null) {
            mWebView.loadUrl("javascript:" + execWhenReturnAndAppearJSFunc);
            execWhenReturnAndAppearJSFunc = null;
        }
    }

    @Override
    protected void onPause() {
        mPluginManager.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPluginManager.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void initView() {
        // The bound view fields below are read right after the layout is set, so they must be
        // non-null by this point.
        setContentView(R.layout.webview);

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT); //使用默认缓存模式

        mProgress.setMax(100);
        mProgress.setVisibility(View.VISIBLE);
        mWebView.setWebChromeClient(new WebServerChromeClient());
        mWebView.setWebViewClient(new WebServerClient());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.requestFocusFromTouch();
        // Exposes AppJavaInterface to page scripts under a fixed global name;
        // shouldOverrideUrlLoading later reads command data back from that class by id.
        mWebView.addJavascriptInterface(new AppJavaInterface(), "evlerio_yxb");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Class<?> clazz = mWebView.getSettings().getClass();
            try {
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        setZoom();
        mWebView.loadUrl("file:///android_asset/test/test.html");
    }

    @SuppressLint("NewApi")
    private void setZoom() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
        // Maps screen density to the WebView default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM
        // and 240 gives FAR. Any other density, such as 320 or 480, keeps the MEDIUM start value.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
        }
        mWebView.getSettings().setDefaultZoom(zoomDensity);
    }

    @Override
    public void setRootView() {
    }

    @Override
    protected void onDestroy() {
        // Plugins are told first, while the WebView still exists; after destroy() the WebView must
        // not be used.
        mPluginManager.onDestroy();
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.clearMatches();
        mWebView.clearSslPreferences();
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the WebView is bound, keys get the default handling.
        if (mWebView == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            // When nothing is handled here, the key falls through to the platform's back handling,
            // which reaches onBackPressed; that asks imitateKeyCodeBackEvent again and, still
            // getting false, runs the default back action.
            if (imitateKeyCodeBackEvent()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu and search keys are passed to the page, and returning true stops the default
            // handling for them.
            mWebView.loadUrl("javascript:App.onKeyEvent('menupress');");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            mWebView.loadUrl("javascript:App.onKeyEvent('searchpress');");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!imitateKeyCodeBackEvent()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when back was handled. If the page has bound back, it is told; otherwise the
     * WebView steps back in its history if it can. Example: bound is false and two pages are in
     * the history, so the first call goes back and returns true, and the next returns false.
     */
    private boolean imitateKeyCodeBackEvent() {
        if (bound) {
            // 可以覆盖返回按钮
            mWebView.loadUrl("javascript:App.onKeyEvent('backpress');");
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Routes each navigation: command URLs run a plugin service off the UI thread, asset URLs stay
     * in this WebView, and any other URL is handed to another app through ACTION_VIEW.
     */
    private class WebServerClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("bestpayhtml")) {
                String rand;
                try {
                    // The id is everything after the first id=; for a command URL ending in
                    // ?id=42, rand is 42.
                    rand = url.substring(url.indexOf("id=") + 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                JSONObject cmd = null, arg = null;
                try {
                    // The command and argument JSON strings come from AppJavaInterface, looked up
                    // by that id; if either fails to parse, returning false lets the WebView
                    // handle the URL itself.
                    cmd = new JSONObject(AppJavaInterface.getCmdOnce(rand));
                    arg = new JSONObject(AppJavaInterface.getArgOnce(rand));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    // The service and action strings, the args, the WebView and myHandler go to a
                    // new AsynServiceHandlerImpl that runs on its own thread; a missing service or
                    // action key lands in the catch and returns false.
                    AsynServiceHandler asynServiceHandler = new AsynServiceHandlerImpl();
                    asynServiceHandler.setService(cmd.getString("service"));
                    asynServiceHandler.setAction(cmd.getString("action"));
                    asynServiceHandler.setArgs(arg);
                    asynServiceHandler.setWebView(mWebView);
                    asynServiceHandler.setMessageHandler(myHandler);
                    // Threads are named asyn_0, asyn_1 and so on, because the counter is read
                    // before it is incremented.
                    Thread asyn = new Thread(asynServiceHandler, "asyn_" + threadIdCounter++);
                    asyn.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // true tells the WebView the URL was consumed, so it never navigates to the
                // command URL.
                return true;
            } else {
                Log.i("url_new:" + url);
                if (url != null && url.startsWith("file:///android_asset/")) {
                    // Asset pages are loaded explicitly so they stay inside this WebView, next to
                    // its plugins.
                    view.loadUrl(url);
                } else {
                    // an outside page opens in the browser, away from the app's plugins and files
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Both branches return true, so the WebView never follows these URLs on its own.
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Log.w("onReceivedSslError:" + error.toString());
            // Cancelling stops the load, so a page with a certificate error never shows.
            handler.cancel();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.w("onReceivedError:errorCode" + errorCode + " - description:" + description + " - failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class WebServerChromeClient extends WebChromeClient {
        /**
         * These overloads match WebView's older hidden file-upload callbacks; the one- and
         * three-argument forms both route into the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            this.openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            if (!isFinishing()) {
                // The result is kept on the activity so the dialog's OK listener can confirm it;
                // the dialog can't be cancelled, so OK is the only way to close it.
                DroidHtml5.this.result = result;
                new AlertDialog.Builder(DroidHtml5.this).setMessage(message).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DroidHtml5.this.result.confirm();
                            }
                        }).show();
            }
            // Returning true means the WebView shows no alert of its own.
            return true;
        }

        /**
         * This is the synchronous plugin bridge. The page calls prompt(message, defaultValue),
         * where message is JSON naming the service and action and defaultValue is optional JSON
         * args; the plugin's string becomes prompt()'s return value. Example: message
         * {"service":"x","action":"y"} with an empty defaultValue calls exec("x", "y", null).
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            String value = "";
            Log.e("message" + message);
            Log.e("defaultValue" + defaultValue);
            JSONObject head = null;
            try {
                head = new JSONObject(message);
                JSONObject arg = null;
                if (defaultValue != null && !defaultValue.equals("")) {
                    try {
                        // Args that are not valid JSON are only printed; arg stays null and the
                        // call still goes ahead.
                        arg = new JSONObject(defaultValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                value = mPluginManager.exec(head.getString("service"), head.getString("action"), arg);
                result.confirm(value);
            } catch (JSONException e) {
                e.printStackTrace();
                result.confirm(PluginResult.getErrorJSON(e));
            } catch (PluginNotFoundException e) {
                e.printStackTrace();
                result.confirm(PluginResult.getErrorJSON(e));
            }
            // Always true, so no native prompt dialog appears.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title builds a new TextView and passes it to the top bar; a null title
            // shows as empty text.
            TextView tvTitle = new TextView(DroidHtml5.this);
            tvTitle.setText(title == null ? "" : title);
            ttvTopBar.addMiddleTitleView(tvTitle);
        }
    }

    /**
     * 防止泄露
     */
    private static class MyHandler extends Handler {
        SoftReference<DroidHtml5> reference;

        public MyHandler(DroidHtml5 aty) {
            this.reference = new SoftReference<>(aty);
        }

        /**
         * Runs on the thread that created the handler, the UI thread in onCreate, so it may touch
         * views directly. Any message, whatever its content, fills the progress bar to 100 and
         * hides it.
         */
        @Override
        public void handleMessage(Message msg) {
            // If the activity has been reclaimed or is finishing, the message is dropped.
            DroidHtml5 aty = reference.get();
            if (aty != null && !aty.isFinishing()) {
                aty.mProgress.setProgress(100);
                aty.mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * AppPlugin's getVersion action returns this string to the page.
     */
    public String getAppVersion() {
        return "";
    }

    /**
     * AppPlugin's getHome action returns this string to the page.
     */
    public String getAppHome() {
        return "";
    }

    public void setTopTitleBackground(int color) {
        // runOnUiThread runs the change at once when called on the UI thread and posts it there
        // from any other thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ttvTopBar.setTopBarBackgroundColor(color);

            }
        });

    }

    /**
     * Unlike the color overload, this touches the view directly, so it must be called on the UI
     * thread.
     */
    public void setTopTitleBackground(Drawable drawable) {

        ttvTopBar.setTopBarBackground(drawable);
    }

    /**
     * Same title handling as onReceivedTitle, but posted to the UI thread; AppPlugin's setTitle
     * action calls it.
     */
    public void setTopTitle(final String title) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TextView tvTitle = new TextView(DroidHtml5.this);
                tvTitle.setText(title == null ? "" : title);
                ttvTopBar.addMiddleTitleView(tvTitle);

            }
        });

    }

}
