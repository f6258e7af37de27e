/*
 * Displays web content for an activity connected through BaseDataHelp. The activity pushes data
 * through onDataChange using the GET_* tags. The view sends action 200001 back when back is tapped
 * or a navigation URL contains "finish". It holds two WebViews, web and web_pay, the second with
 * wide viewport enabled. A GET_TITLE carrying one fixed title switches to web_pay, and isPay then
 * routes later GET_WEB and GET_WEB_DATA to it. Call init first, setDataHelp before any click or
 * navigation, and GET_TITLE before the content it should redirect.
 */
package com.sylavik.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;

import org.yun.net.core.YunNet;

public class WebUiView implements BaseView, View.OnClickListener {
    /**
     * Tags that the activity passes to onDataChange to say what data holds.
     */
    public static final int GET_WEB = 100001;
    public static final int GET_TITLE = 100002;
    public static final int GET_WEB_DATA = 100003;
    public static final int GO_TO_WEB = 100004;
    public WebView web;
    private WebView web_pay;
    private ImageView back;
    private TextView title;
    private View view;
    /**
     * Set only by GET_TITLE and never cleared, so once it is true every later load goes to
     * web_pay.
     */
    private boolean isPay = false ;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.activity_web, viewGroup, false);
        initView();
    }

    /**
     * Null until setDataHelp runs; a back click or a "finish" URL before then throws
     * NullPointerException.
     */
    private BaseActivity.BaseDataHelp dataHelp;

    private void initView() {
        title = (TextView) view.findViewById(com.lib.umshare.R.id.title);

        back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
        back.setOnClickListener(this);

        web = (WebView) view.findViewById(com.example.httpbase.R.id.web);
        web_pay = (WebView) view.findViewById(R.id.web_pay);
        WebSettings webSettings = web.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.setWebViewClient(webViewClient);
        web.setWebChromeClient(new WebChromeClient());

        WebSettings web_pay_Settings = web_pay.getSettings();
        web_pay_Settings.setJavaScriptEnabled(true);
        web_pay_Settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_pay_Settings.setUseWideViewPort(true);
        web_pay.setWebViewClient(webViewClient);
        web_pay.setWebChromeClient(new WebChromeClient());

        // The header stays hidden until a GET_TITLE arrives.
        view.findViewById(com.yun.check.R.id.head).setVisibility(View.GONE);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A "finish" URL notifies the activity but is still loaded. Returning true after
            // loadUrl keeps every navigation inside this same WebView.
            if (url.contains("finish")) {
                dataHelp.sendAction(200001, null);
            }
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
        this.dataHelp = dataHelp;
    }

    @Override
    public void onDataChange(int tag, Object data) {
        switch (tag) {
            case GET_WEB_DATA:
                // The HTML string goes to whichever WebView isPay selects, with UTF-8 set as both
                // the default encoding and the MIME charset.
                if (isPay) {
                    web_pay.getSettings().setDefaultTextEncodingName("utf-8");
                    web_pay.loadData((String) data, "text/html;charset=UTF-8", null);
                } else {
                    web.getSettings().setDefaultTextEncodingName("utf-8");
                    web.loadData((String) data, "text/html;charset=UTF-8", null);
                }
                break;
            case GET_TITLE:
                view.findViewById(com.yun.check.R.id.head).setVisibility(View.VISIBLE);
                title.setText((String) data);
                // Only this exact title switches the views: web is hidden, web_pay is shown, and
                // isPay is set.
                if (((String) data).equals("\u652f\u4ed8\u5b9d")) {
                    web.setVisibility(View.GONE);
                    isPay = true ;
                    web_pay.setVisibility(View.VISIBLE);
                }
                break;
            case GET_WEB:
                // Both branches clear session cookies and set YunNet.cookie for the target URL
                // before loading it, so the request carries that cookie. The web_pay branch also
                // appends a domain attribute equal to the whole URL string, and it enables cookies
                // before removing session cookies rather than after.
                if (isPay) {
                    CookieSyncManager.createInstance(MainApplication.getContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                    cookieManager.setCookie((String) data, YunNet.cookie + "; domain=" + (String) data);
                    CookieSyncManager.getInstance().sync();
                    web_pay.loadUrl((String) data);
                } else {
                    CookieSyncManager.createInstance(MainApplication.getContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeSessionCookie();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie((String) data, YunNet.cookie);
                    CookieSyncManager.getInstance().sync();
                    web.loadUrl((String) data);
                    // Focus goes to web so that it takes key input once the page loads.
                    web.requestFocus();
                }
                break;
        }
    }

    @Override
    public void onDestroyV() {

    }

    @Override
    public void onStopV() {

    }

    @Override
    public void onReStartV() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it sends the same action as a "finish" URL.
        switch (v.getId()) {
            case com.example.httpbase.R.id.back:
                dataHelp.sendAction(200001, null);
                break;
        }
    }
}
