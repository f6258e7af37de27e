/*
 * Sends user feedback. The view passes the text with action 100001, and the activity adds the
 * platform name, the Android release and the app's versionName before it calls
 * MorePresenter.feedBack. The result reaches requestListenter, which reports a message under code
 * 100002 and closes the screen on success. Action 200001 closes the screen directly.
 */
package com.sylavik.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.model.ResponseModel;
import com.sylavik.more.presenter.MorePresenter;
import com.sylavik.more.view.FeedBackView;

public class FeedBackActivity extends BaseActivity<FeedBackView> {
    @Override
    protected Class<FeedBackView> getVClass() {
        return FeedBackView.class;
    }

    /**
     * Bridge from the view; for tag 100001 the data argument must be the feedback text as a
     * String.
     */
    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int tag, Object data) {
            switch (tag) {
                case 100001:
                    alertDialog.show();
                    // versionName is read from the package manager; if that lookup throws, only
                    // the stack trace is printed and feedBack is never called.
                    try {
                        PackageInfo packageInfo = MainApplication
                                .getContext()
                                .getPackageManager()
                                .getPackageInfo(
                                        MainApplication.getContext()
                                                .getPackageName(), 0);
                        ((MorePresenter) presenter).feedBack((String) data,
                                "android", Build.VERSION.RELEASE + "",
                                packageInfo.versionName, tag, requestListenter);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
                case 200001:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void setViewDataHelp() {
        view.setDataHelp(dataHelp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MorePresenter(this);
    }

    BaseRequestListenter<ResponseModel<String>> requestListenter = new BaseRequestListenter<ResponseModel<String>>() {

        @Override
        public void onError(String error, int tag) {
            super.onError(error, tag);
            alertDialog.dismiss();
            // An error whose text contains the word for success counts as success: the thanks
            // message is shown and the screen closes.
            if (error != null && error.contains("成功")) {
                view.onDataChange(100002, "感谢您的支持");
                finish();
            } else {
                view.onDataChange(100002, "提交失败,请检查网络");
            }
        }

        @Override
        public void onComlete(ResponseModel<String> response, int tag) {
            alertDialog.dismiss();
            // Status 1 means the server accepted the feedback; otherwise the screen stays open and
            // shows a failure message.
            if (response.status == 1) {
                view.onDataChange(100002, "感谢您的支持");
                finish();
            } else {
                view.onDataChange(100002, "提交失败,请检查网络");
            }
        }

    };

}
