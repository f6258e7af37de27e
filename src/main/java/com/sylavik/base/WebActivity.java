/*
 * Shows web content in a WebUiView. onCreate passes an optional title and then either inline
 * "data" content or the "url" extra to the view. Back handling walks the history of view.web
 * before closing the activity, both for the view's back action 200001 and for the hardware back
 * key. requestListenter sends a loaded string to the view under the same code used for inline
 * data.
 */
package com.sylavik.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sylavik.view.WebUiView;

import org.yun.net.core.Request;

public class WebActivity extends BaseActivity<WebUiView> {
    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int what, Object paramObject) {
            switch (what) {
                case 100004:
                    // Treats the payload's string form as a URI and opens it with ACTION_VIEW in
                    // another app, storing the intent in the inherited field.
                    Uri uri = Uri.parse(paramObject.toString());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
                case 200001:
                    // Works the same way as onKeyDown, so the on-screen back and the hardware back
                    // behave alike.
                    if (view.web.canGoBack()) {
                        view.web.goBack();
                    } else {
                        finish();
                    }
                    break;

            }
        }
    };

    @Override
    protected Class<WebUiView> getVClass() {
        return WebUiView.class;
    }

    @Override
    protected void setViewDataHelp() {
        this.view.setDataHelp(dataHelp);
    }

    /**
     * Both callbacks close the dialog, but only success updates the view.
     */
    Request.RequestListenter<String> requestListenter = new Request.RequestListenter<String>() {


        @Override
        public void onError(String error, int tag) {
            alertDialog.dismiss();
        }

        @Override
        public void onComlete(String data, int tag) {
            alertDialog.dismiss();
            view.onDataChange(100003, data);
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (getIntent().getStringExtra("title") != null)
            view.onDataChange(100002, getIntent().getStringExtra("title"));
        // Inline data takes priority over the url when both are present. If neither is given, the
        // url passed to the view is null.
        if (getIntent().getStringExtra("data") != null)
            view.onDataChange(100003, getIntent().getStringExtra("data"));
        else view.onDataChange(100001, getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only a back press with history is consumed here. Every other key, including back with no
        // history, goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && view.web.canGoBack()) {  //表示按返回键 时的操作
            view.web.goBack();   //后退
            handled = true;    //已处理
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }
}
