/*
 * Shows the about screen. On creation it asks MorePresenter for the about data and passes the
 * result to AboutView as onDataChange codes: 100001 with the data, or 100002 with a message. The
 * view reports actions back through the BaseDataHelp callback, and action 200001 closes the
 * activity. A loading dialog is shown before the request and dismissed on both listener paths.
 */
package com.sylavik.more;

import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.more.model.AboutModel;
import com.sylavik.more.presenter.MorePresenter;
import com.sylavik.more.view.AboutView;

public class AboutActivity extends BaseActivity<AboutView> {
    @Override
    protected Class<AboutView> getVClass() {
        return AboutView.class;
    }

    /**
     * Receives actions from the view; any tag other than 200001 is ignored.
     */
    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int tag, Object data) {
            switch (tag) {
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
        alertDialog.show();
        ((MorePresenter) presenter).getAbout(100001, requestListenter);
    }

    BaseRequestListenter<ResponseModel<AboutModel>> requestListenter = new BaseRequestListenter<ResponseModel<AboutModel>>() {

        @Override
        public void onError(String error, int tag) {
            super.onError(error, tag);
            alertDialog.dismiss();
            view.onDataChange(100002, "获取数据失败,请检查网络");
        }

        @Override
        public void onComlete(ResponseModel<AboutModel> response, int tag) {
            alertDialog.dismiss();
            // Status 1 means success; any other status shows the same network message as a failed
            // request.
            if (response.status == 1) {
                view.onDataChange(100001, response.data);
            } else {
                view.onDataChange(100002, "获取数据失败,请检查网络");
            }
        }

    };
}
