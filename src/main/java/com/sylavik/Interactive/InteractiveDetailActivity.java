/*
 * Shows one interactive post and its paged comment list, and lets the user comment, report, or
 * open a picture full size. Every user action reaches the integer-coded switch in baseDataHelp,
 * which calls the InteractivePresenter with the post id from the launching Intent and names one of
 * three listeners for the reply. The listeners update the view, show toasts and sometimes loop
 * back into the switch, for example to reload comments after a send. The page field is the only
 * paging state and is shared between the switch branches.
 */
package com.sylavik.Interactive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sylavik.Interactive.model.InteractiveCommentModel;
import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.Interactive.presenter.InteractivePresenter;
import com.sylavik.Interactive.view.InteractiveDetailView;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class InteractiveDetailActivity extends BaseActivity<InteractiveDetailView> {

    /**
     * The post passed in the Intent under "model". Its id is the key for every comment and send
     * request, and the view renders it after the first successful load.
     */
    private InteractiveListModel model;
    /**
     * One-based comment page. The initial load and the 211102 and 400006 branches reset it to 1,
     * and 400004 increments it before requesting.
     */
    private int page = 1;
    /**
     * This value is stored under "adapterType" in every Bundle handed to the list view.
     */
    public static final String INTERACTIVE_COMMENT = "interactiveComment";//评论列表适配器
    /**
     * Dispatcher for all action codes. A load request passes a type code that the comment listener
     * later gets back to choose its branch.
     */
    private BaseDataHelp baseDataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int type, Object data) {
            switch (type) {
                case 200001:
                    finish();
                    break;
                case 211101:
                    // The dialog shown here is dismissed in sendCommentListenter, whether the send
                    // succeeds or fails.
                    alertDialog.show();
                    presenter.clear();
                    ((InteractivePresenter) presenter).sendComment(model.id, (String) data, sendCommentListenter, 0);
                    break;
                case 211102:
                    alertDialog.show();
                    // Reloads from the first page with code 400002, the same code as the initial
                    // load. On success the list is replaced and the post header is set again
                    // through view.setData.
                    page = 1;
                    presenter.clear();
                    ((InteractivePresenter) presenter).getGrowthRecordComment(model.id, page, getCommentListenter, 400002);
                    break;
                case 211103://发布举报
                    alertDialog.show();
                    // data must be a String array of at least three elements, passed in order to
                    // sendReport. A shorter array throws here.
                    String[] arr = (String[]) data;
                    ((InteractivePresenter) presenter).sendReport(arr[0], arr[1], arr[2], sendReportListenter, 1313136);
                    break;
                case 1313137:
                    alertDialog.show();
                    intent = new Intent(InteractiveDetailActivity.this, EnlargerImageActivity.class);
                    intent.putExtra("url", data.toString());
                    // The picture URL reaches EnlargerImageActivity as the "url" extra, with
                    // request code 1000.
                    startActivityForResult(intent, 1000);
                    break;
                case 400004:
                    // The page advances before the request is sent, so page reflects the page
                    // being loaded.
                    page++;
                    presenter.clear();
                    ((InteractivePresenter) presenter).getGrowthRecordComment(model.id, page, getCommentListenter, 400004);
                    break;
                case 400006:
                    page = 1;
                    presenter.clear();
                    ((InteractivePresenter) presenter).getGrowthRecordComment(model.id, page, getCommentListenter, 400006);
                    break;
            }
        }
    };

    @Override
    protected Class<InteractiveDetailView> getVClass() {
        return InteractiveDetailView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before the request at the end of onCreate and before any action
        // reaches baseDataHelp.
        presenter = new InteractivePresenter(this);
        view.createAlertDialog(this);
        alertDialog.show();
        view.picOnClick = picOnClickListener;
        try {
            // If the extra is not an InteractiveListModel, the ClassCastException is caught and an
            // empty model is used, so model is not left unset by a bad cast.
            model = (InteractiveListModel) getIntent().getSerializableExtra("model");
        } catch (Exception e) {
            model = new InteractiveListModel();
        }
        page = 1;
        ((InteractivePresenter) presenter).getGrowthRecordComment(model.id, page, getCommentListenter, 400002);
    }

    @Override
    protected void setViewDataHelp() {
        view.setDataHelp(baseDataHelp);
    }


    private View.OnClickListener picOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each picture view must carry its URL as a String tag. A tag of any other type throws
            // a ClassCastException.
            String url = (String) v.getTag();
            baseDataHelp.sendAction(1313137, url);
        }
    };
    BaseRequestListenter<ResponseModel<List<InteractiveCommentModel>>> getCommentListenter = new BaseRequestListenter<ResponseModel<List<InteractiveCommentModel>>>() {
        @Override
        public void onComlete(ResponseModel<List<InteractiveCommentModel>> model, int type) {
            // The parameter model shadows the activity field. This is why the post is read below
            // through InteractiveDetailActivity.this.model.
            if (model != null && model.data != null) {
                switch (type) {
                    // Only this branch dismisses the loading dialog and fills the post header. The
                    // switchType extra defaults to false when absent.
                    case 400002:
                        alertDialog.dismiss();
                        if (model.status == 1) {
                            Bundle bundle = new Bundle();
                            BaseListView listView = view.baseListView;
                            bundle.putString("adapterType", INTERACTIVE_COMMENT);
                            // Bundle keys "adapterType" and "data" are what
                            // BaseListView.onDataChange receives alongside the type code.
                            bundle.putParcelableArrayList("data", (ArrayList) model.data);
                            view.baseListView.onDataChange(400002, bundle);
                            view.setData(InteractiveDetailActivity.this.model, getIntent().getBooleanExtra("switchType", false));
                        } else {
                            Toast.makeText(MainApplication.getContext(), model.showMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 400004:
                        if (model.status == 1) {
                            Bundle bundle = new Bundle();
                            BaseListView listView = view.baseListView;
                            bundle.putString("adapterType", INTERACTIVE_COMMENT);
                            bundle.putParcelableArrayList("data", (ArrayList) model.data);
                            view.baseListView.onDataChange(400004, bundle);
                        } else {
                            // On a failed next-page load, code 400010 is sent with a null bundle
                            // instead of list data.
                            view.baseListView.onDataChange(400010, null);
                            Toast.makeText(MainApplication.getContext(), model.showMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 400006:
                        if (model.status == 1) {
                            Bundle bundle = new Bundle();
                            BaseListView listView = view.baseListView;
                            bundle.putString("adapterType", INTERACTIVE_COMMENT);
                            bundle.putParcelableArrayList("data", (ArrayList) model.data);
                            view.baseListView.onDataChange(400006, bundle);
                        } else {
                            Toast.makeText(MainApplication.getContext(), model.showMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            } else {
                Toast.makeText(MainApplication.getContext(), "获取评论信息失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error, int type) {
            super.onError(error, type);
            alertDialog.dismiss();
            Toast.makeText(MainApplication.getContext(), "获取评论信息失败",
                    Toast.LENGTH_SHORT).show();
        }
    };


    BaseRequestListenter<ResponseModel<String>> sendCommentListenter = new BaseRequestListenter<ResponseModel<String>>() {

        @Override
        public void onComlete(ResponseModel<String> model, int type) {
            if (model != null) {
                alertDialog.dismiss();
                if (model.status == 1) {
                    Toast.makeText(MainApplication.getContext(), model.showMessage,
                            Toast.LENGTH_SHORT).show();
                    // A reply with status 1 or any other status both lead to a reload of page 1.
                    // doAction is called directly, so the dialog is shown again until that reload
                    // returns.
                    baseDataHelp.doAction(211102, null);
                    view.CommentSuccess();
                } else {
                    Toast.makeText(MainApplication.getContext(), model.showMessage,
                            Toast.LENGTH_SHORT).show();
                    baseDataHelp.doAction(211102, null);
                }
            } else {
                Toast.makeText(MainApplication.getContext(), "发表评论失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error, int type) {
            super.onError(error, type);
            alertDialog.dismiss();
            Toast.makeText(MainApplication.getContext(), "发表评论失败",
                    Toast.LENGTH_SHORT).show();
            // A transport error also reloads the comments from page 1.
            baseDataHelp.doAction(211102, null);
        }
    };


    BaseRequestListenter<ResponseModel<String>> sendReportListenter = new BaseRequestListenter<ResponseModel<String>>() {

        @Override
        public void onComlete(ResponseModel<String> model, int type) {
            if (model != null) {
                alertDialog.dismiss();
                if (model.status == 1) {
                    // The view keeps its own dialog for reporting. That dialog is closed as well
                    // as the activity's loading dialog.
                    view.alertDialog.dismiss();
                    Toast.makeText(MainApplication.getContext(), "举报成功",
                            Toast.LENGTH_SHORT).show();
                    // Code 200001 finishes the activity, so a successful report leaves the screen.
                    baseDataHelp.doAction(200001, null);
                } else {
                    Toast.makeText(MainApplication.getContext(), model.showMessage,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainApplication.getContext(), "举报失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error, int type) {
            super.onError(error, type);
            alertDialog.dismiss();
            Toast.makeText(MainApplication.getContext(), "举报失败",
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only after the superclass teardown has run.
        model = null;
    }
}
