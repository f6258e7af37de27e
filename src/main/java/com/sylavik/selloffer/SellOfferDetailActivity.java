/*
 * Shows one sell or buy offer in detail and lets the user collect it, comment on it, enlarge its
 * image, open its comment list or call. onCreate reads the "type" and "id" extras, creates the
 * presenter and loads the detail. The view reports user actions through baseDataHelp, which
 * dispatches on numeric action codes. Every request result goes back to the view through
 * onDataChange with a code, and the progress dialog is dismissed in both the success and error
 * callbacks. The id field links the detail request, the comment submission and the comment screen,
 * so it must be set before any of them run.
 */
package com.sylavik.selloffer;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.CommentActivity;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.model.ResponseModel;
import com.sylavik.selloffer.model.SellOfferDetailModel;
import com.sylavik.selloffer.presenter.SellOfferPresenter;
import com.sylavik.selloffer.view.SellOfferDetailView;

public class SellOfferDetailActivity extends BaseActivity<SellOfferDetailView> {
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the "type" extra is missing, 10 is used.
        view.onDataChange(10001, getIntent().getIntExtra("type", 10));//10表示供应信息；20表示求购信息
        // Defaults to 0 when absent, so getData would then request offer id 0.
        id = getIntent().getIntExtra("id", 0);
        // The presenter must exist before getData, which casts it and calls it.
        presenter = new SellOfferPresenter(this);
        getData();
    }

    private void getData() {
        alertDialog.show();
        ((SellOfferPresenter) presenter).getDetail(id, new BaseRequestListenter<ResponseModel<SellOfferDetailModel>>() {
            @Override
            public void onComlete(ResponseModel<SellOfferDetailModel> responseModel, int tag) {
                super.onComlete(responseModel, tag);
                alertDialog.dismiss();
                // Status 1 counts as success. Any other status only dismisses the dialog and
                // leaves the view unchanged.
                if (responseModel != null && responseModel.status == 1) {
                    view.onDataChange(500004, responseModel.data);
                }
            }

            @Override
            public void onError(String error, int tag) {
                super.onError(error, tag);
                alertDialog.dismiss();
                view.onDataChange(500003, "请求数据失败,请检查网络");
            }
        }, 500004);
    }

    private void submitComment(String comment) {
        // Comment type 20 matches the commentType extra sent to CommentActivity, so the list
        // opened there is for the same kind of content. Tag 100004 matches the action code that
        // triggers this call.
        presenter.submitComment(id, 20, comment, 100004, new BaseRequestListenter<ResponseModel<String>>() {
            @Override
            public void onComlete(ResponseModel<String> responseModel, int tag) {
                super.onComlete(responseModel, tag);
                alertDialog.dismiss();
                // Any non-null response shows its message and reloads the detail, whatever its
                // status.
                if (responseModel != null) {
                    view.onDataChange(500003, responseModel.showMessage);
                    // getData shows the dialog again right after it was dismissed above.
                    getData();
                }
            }

            @Override
            public void onError(String error, int tag) {
                super.onError(error, tag);
                alertDialog.dismiss();
                view.onDataChange(500003, "请求数据失败,请检查网络");

            }
        });
    }

    @Override
    protected Class<SellOfferDetailView> getVClass() {
        return SellOfferDetailView.class;
    }

    @Override
    protected void setViewDataHelp() {
        view.setDataHelp(baseDataHelp);
    }

    /**
     * Handed to the view in setViewDataHelp. Each case reads the payload o in its own way: a
     * numeric string, a URL or comment text.
     */
    private BaseDataHelp baseDataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int action, Object o) {
            super.doAction(action, o);
            switch (action) {
                case 200001:
                    finish();
                    break;
                case 10002:
                    // The dialog is shown here because collect itself never shows it.
                    alertDialog.show();
                    // collect parses this text with Integer.parseInt, so a non-numeric payload
                    // throws NumberFormatException.
                    collect(o.toString());
                    break;
                case 500005:
                    intent = new Intent(SellOfferDetailActivity.this, EnlargerImageActivity.class);
                    intent.putExtra("url", o.toString());
                    startActivity(intent);
                    break;
                case 100005:
                    intent = new Intent(SellOfferDetailActivity.this, CommentActivity.class);
                    intent.putExtra("articleId", id);
                    intent.putExtra("commentType", 20);
                    startActivity(intent);
                    break;
                case 100004:
                    // When isLogin() returns false, no request is sent and no dialog is shown.
                    if (isLogin()) {
                        alertDialog.show();
                        submitComment(o.toString());
                    }
                    break;
                case 500006:
                    call(o.toString());
                    break;
            }
        }
    };

    private void collect(String typeName) {
        presenter.collect(Integer.parseInt(typeName), 30, 10002, new BaseRequestListenter<ResponseModel<String>>() {
            @Override
            public void onComlete(ResponseModel<String> responseModel, int tag) {
                super.onComlete(responseModel, tag);
                alertDialog.dismiss();
                if (responseModel != null && responseModel.status == 1) {
                    view.onDataChange(500003, responseModel.showMessage);
                    // After a successful collect, the view receives code 10002 with a null
                    // payload.
                    view.onDataChange(10002, null);
                }
            }

            @Override
            public void onError(String error, int tag) {
                super.onError(error, tag);
                alertDialog.dismiss();
                view.onDataChange(500003, "请求数据失败,请检查网络");

            }
        });
    }
}
