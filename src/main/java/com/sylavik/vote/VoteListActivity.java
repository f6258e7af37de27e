/*
 * Shows a paged list of votes in a BaseListView and opens a chosen vote's page in a WebActivity.
 * onCreate builds a VotePresenter and asks for page 1 under request code 400002. The list view
 * then reports user actions back through dataHelp.doAction by tag, which adjusts the shared page
 * field and asks the presenter for that page again. Replies arrive in getListRequestListenter,
 * which wraps the returned VoteModel list in a Bundle with adapter type VOTE and passes it to the
 * view under the same request code.
 */
package com.sylavik.vote;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.WebActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.UrlConfig;
import com.sylavik.view.BaseListView;
import com.sylavik.vote.model.VoteModel;
import com.sylavik.vote.presenter.VotePresenter;

import java.util.ArrayList;
import java.util.List;

import org.yun.net.core.YunNet;

public class VoteListActivity extends BaseActivity<BaseListView> {
    public static final String VOTE = "vote";
    private CloumnModel cloumnModel;
    /**
     * Next page to request; starts at 1, is incremented by load-more and reset to 1 by refresh and
     * search.
     */
    private int page = 1;
    private String keyword = "";
    private int id = 0;
    @Override
    protected Class<BaseListView> getVClass() {
        return BaseListView.class;
    }

    @Override
    protected void setViewDataHelp() {
        // Connects the view's action callbacks to dataHelp below.
        view.setDataHelp(dataHelp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityData();
    }

    private void getActivityData() {
        // Builds the presenter, then requests page 1 with request code 400002, whose reply
        // getListRequestListenter handles as a first load.
        presenter = new VotePresenter(this);
        view.setRightButtonGone();
        view.setTitle(getTitlewt());
        ((VotePresenter)presenter).getList(page, getListRequestListenter, 400002);
    }
    private String getTitlewt() {
        String title = "投票";
        return title;
    }

    /**
     * Receives action tags from the list view. 400004 (load more) and 400006 (refresh) change page
     * and fall through to a request sent with that tag as its request code. 400005 opens a vote,
     * 200001 closes, 500001 searches, and any other tag is ignored. For example, after two
     * load-more actions page goes 1→2→3, and page 3 is requested with code 400004.
     */
    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int tag, Object obj) {
            switch (tag) {
                case 400004:
                   page ++;
                    break;
                case 400005:
                    // Opening a vote's detail needs a logged-in user; otherwise the tap does
                    // nothing here.
                    if (!isLogin()) {
                        return;
                    }
                    VoteModel voteModel = (VoteModel) obj;
                    intent = new Intent(VoteListActivity.this, WebActivity.class);
                    intent.putExtra("title", "投票详情");
                    // The detail URL is the base URL plus the model's relative url, with the
                    // network layer's cookie joined after an '&'.
                    intent.putExtra("url", UrlConfig.BASE_URL+voteModel.url+"&"+YunNet.cookie);
                    startActivity(intent);
                    return;
                case 400006:
                    page = 1;
                    break;
                case 200001:
                    finish();
                    return;
                case 500001:
                    // A search shows the progress dialog, restarts from page 1 and requests under
                    // code 400002, so the reply replaces the list like a first load.
                    keyword = (String) obj;
                    alertDialog.show();
                    page = 1;
                    presenter.clear();
                    ((VotePresenter)presenter).getList(page, getListRequestListenter, 400002);
                    return;
                default:
                    return;
            }
            // Reached only from the 400004 and 400006 cases. The tag becomes the request code, so
            // onComlete can tell a load-more from a refresh.
            presenter.clear();
            ((VotePresenter)presenter).getList(page, getListRequestListenter, tag);
        }
    };

    /**
     * Shared by every list request; the request code tells which action started it.
     */
    BaseRequestListenter<ResponseModel<List<VoteModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<VoteModel>>>() {

        @Override
        public void onComlete(ResponseModel<List<VoteModel>> response, int requestCode) {
            // Dismissed on every reply whatever the code, since search shows the dialog before
            // requesting.
            alertDialog.dismiss();
            ArrayList datas;
            Bundle data;
            switch (requestCode) {
                case 400002:
                case 400006:
                    // For a first load or refresh, a status other than 1 leaves the view
                    // unchanged.
                    if (response.status == 1) {
                        data = new Bundle();
                        data.putString("adapterType", VOTE);
                        // Gson builds the List as an ArrayList, which this raw cast relies on.
                        datas = (ArrayList) response.data;
                        data.putParcelableArrayList("data", datas);
                        view.onDataChange(requestCode, data);
                        view.needOnItemClickListenter();
                    }
                    break;
                case 400004:
                    // For load-more, a status other than 1 reports 400010 with no data instead of
                    // appending rows.
                    if (response.status != 1) {
                        view.onDataChange(400010, null);
                        return;
                    }
                    data = new Bundle();
                    data.putString("adapterType", VOTE);
                    datas = (ArrayList) response.data;
                    data.putParcelableArrayList("data", datas);
                    view.onDataChange(400004, data);
                    break;


            }
        }

        @Override
        public void onError(String error, int requestCode) {
            // Errors map like replies: a first load or refresh shows a failure message under
            // 400008, and load-more reports 400010.
            super.onError(error, requestCode);
            alertDialog.dismiss();
            switch (requestCode) {
                case 400002:
                case 400006:
                    view.onDataChange(400008, "获取内容失败,请检查网络");
                    break;
                case 400004:
                    view.onDataChange(400010,null);
                    break;
            }
        }
    };
}
