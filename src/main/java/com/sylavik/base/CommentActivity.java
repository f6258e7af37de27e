/*
 * Shows the paged comment list for one article. onCreate builds the presenter, sets up the list
 * view and requests the first page, using the "articleId" and "commentType" intent extras. View
 * actions come back through dataHelp, which changes the shared page counter and asks the presenter
 * again with a tag. getListRequestListenter then uses that tag to choose the view update. Each
 * request carries its own tag, so the reply is handled under the code of the action that started
 * it.
 */
package com.sylavik.base;

import android.os.Bundle;
import android.os.Parcelable;

import com.sylavik.model.CloumnModel;
import com.sylavik.model.CommentModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity<BaseListView> {
    public static final String COMMENT = "comment";
    private CloumnModel cloumnModel;
    /**
     * One-based page number sent with every request: it is set back to 1 on refresh or column
     * selection and goes up by one on each load-more, so the first load-more after opening asks
     * for page 2.
     */
    private int page = 1;
    /**
     * Takes view callbacks by code. Codes 400004 and 400006 send a new request with a matching
     * tag, so the reply lands in the right branch of getListRequestListenter.
     */
    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int what, Object paramObject) {
            switch (what) {
                case 200001:
                    finish();
                    break;
                case 400003://下拉刷新
                    page = 1;
                    presenter.clear();
                    break;
                case 400004://加载更多
                    page = page + 1;
                    presenter.clear();
                    // Missing intent extras default to 0, for both the article id and the comment
                    // type.
                    presenter.getCommentList(getIntent().getIntExtra("articleId", 0), getIntent().getIntExtra("commentType", 0), page, 400004, getListRequestListenter);
                    break;
                case 400006://获取栏目
                    CloumnModel model = (CloumnModel) paramObject;
                    // A null column model is ignored, which leaves both the page and the list
                    // unchanged.
                    if (model != null) {
                        page = 1;
                        presenter.clear();
                        presenter.getCommentList(getIntent().getIntExtra("articleId", 0), getIntent().getIntExtra("commentType", 0), page, 400006, getListRequestListenter);
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        presenter = new BasePresenter(CommentActivity.this);
        view.setTitle("评论");
        view.setRightButtonGone();
        cloumnModel = new CloumnModel();
        // Gives the view an empty column model before any comments arrive.
        view.onDataChange(400001, cloumnModel);
        // The first load uses tag 400002. Reloads use 400006 and the next page uses 400004, so
        // each reply can be routed to its own view update.
        presenter.getCommentList(getIntent().getIntExtra("articleId", 0), getIntent().getIntExtra("commentType", 0), page, 400002, getListRequestListenter);
    }

    @Override
    protected Class<BaseListView> getVClass() {
        return BaseListView.class;
    }

    @Override
    protected void setViewDataHelp() {
        this.view.setDataHelp(dataHelp);
    }

    /**
     * Both callbacks close the loading dialog first. On success, the reply is wrapped in a Bundle
     * that holds the adapter type "comment" and the data list, and it is passed on under the same
     * code as the tag.
     */
    BaseRequestListenter<ResponseModel<List<CommentModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<CommentModel>>>() {
        @Override
        public void onComlete(ResponseModel<List<CommentModel>> model, int tag) {
            alertDialog.dismiss();
            switch (tag) {
                case 400002:
                    // For the first load, any status other than 1 leaves the view unchanged.
                    if (model.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType", COMMENT);
                        // The raw cast lets List<CommentModel> go where ArrayList<Parcelable> is
                        // expected. It only works when the response list really is an ArrayList.
                        bundle.putParcelableArrayList("data", (ArrayList) model.data);
                        view.onDataChange(400002, bundle);
                        // Only the first load and reloads ask the view for item clicks; next-page
                        // replies do not.
                        view.needOnItemClickListenter();
                    }
                    break;
                case 400006:
                    if (model.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType", COMMENT);
                        bundle.putParcelableArrayList("data", (ArrayList) model.data);
                        view.onDataChange(400006, bundle);
                        view.needOnItemClickListenter();
                    }
                    break;
                case 400004:
                    if (model.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType", COMMENT);
                        bundle.putParcelableArrayList("data", (ArrayList) model.data);
                        view.onDataChange(400004, bundle);
                    } else {
                        // A next-page reply without status 1 is reported as 400010 with no
                        // payload, the same as a next-page network error.
                        view.onDataChange(400010, null);
                    }
                    break;
            }
        }

        @Override
        public void onError(java.lang.String error, int tag) {
            alertDialog.dismiss();
            super.onError(error, tag);
            switch (tag) {
                case 400002:
                case 400006:
                    // The first load and reloads show the same network-failure message, while a
                    // next-page failure only sends 400010.
                    view.onDataChange(400008, "请求数据失败,请检查网络");
                    break;
                case 400004:
                    view.onDataChange(400010, null);
                    break;
            }
        }
    };
}
