/*
 * All three constructors call init, so the plain WebViewClient is installed whether the view is
 * built in code or inflated from a layout, with or without a default style attribute.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 消息详情页面用的 WebView：页面内的链接在本控件中打开，不跳到外部浏览器。
 */
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient());
    }
}
