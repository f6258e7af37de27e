package com.sylavik.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common settings of the WebViews that show server HTML. Callers set JavaScript, the viewport
 * and the layout algorithm, and their own WebViewClient, themselves.
 */
public class WebViewSetting {

    public static void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
