/*
 * Drives a two-level help center. onCreate asks MorePresenter for the help categories. When they
 * arrive they are copied into a CloumnModel tree, sent to the view as code 400001, and the first
 * category's article list is requested at once. The view then reports taps through dataHelp:
 * choosing a category or a page reloads a list through getHelpListRequestListenter, and choosing
 * an article fetches its content through helpRequestListenter, which opens WebActivity. The
 * numeric request tags double as the view codes the results are sent under.
 */
package com.sylavik.more;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.WebActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.more.model.HelpContent;
import com.sylavik.more.model.HelpListModel;
import com.sylavik.more.model.HelpModel;
import com.sylavik.more.presenter.MorePresenter;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.yun.net.core.Request;

public class HelpCenterActivity extends BaseActivity<BaseListView> {

    @Override
    protected Class<BaseListView> getVClass() {
        return BaseListView.class;
    }

    /**
     * Category tree built in requestListenter; it stays null until the first-level response
     * succeeds, and action 400003 indexes into its children.
     */
    private CloumnModel cloumnModel;
    /**
     * Page number shared by all list loads; it is reset to 1 when a category is chosen and raised
     * by one for each next-page action.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MorePresenter(this);
        ((MorePresenter) presenter).getHelpClassifyFirst(HelpCenterActivity.HELP_ONE, requestListenter);
        view.setTitle("帮助中心");
        view.setRightButtonGone();
    }

    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int tag, Object data) {
            switch (tag) {
                case 200001:
                    finish();
                    break;
                // Category chosen by position: data is an Integer index into cloumnModel.children,
                // so 2 picks the third category and loads its page 1 under tag 400002.
                case 400003:
                    page = 1;
                    presenter.clear();
                    ((MorePresenter) presenter).getHelpList(
                            cloumnModel.children.get((Integer) data).flag, page,
                            HelpCenterActivity.HELP_TWO,
                            getHelpListRequestListenter);
                    break;
                // Next page: here data is the category object, not an index; the first call after
                // a category choice moves page from 1 to 2.
                case 400004:
                    page++;
                    presenter.clear();
                    ((MorePresenter) presenter).getHelpList(
                            ((CloumnModel) data).flag, page,
                            HelpCenterActivity.HELP_TWO,
                            getHelpListRequestListenter);
                    break;
                case 400005:// 具体帮助列表的Item的id
                    alertDialog.show();
                    ((MorePresenter) presenter).helpContent(
                            ((HelpListModel) data).id,
                            HelpCenterActivity.HELP_TWO, helpRequestListenter);
                    // Stored so that the error path of helpRequestListenter can still give a title
                    // to the page it opens.
                    cname = ((HelpListModel) data).title;
                    break;
                // Like 400003, but the category arrives as an object and the result is delivered
                // under code 400006.
                case 400006:
                    page = 1;
                    presenter.clear();
                    ((MorePresenter) presenter).getHelpList(
                            ((CloumnModel) data).flag, page,
                            HelpCenterActivity.HELP_SIX,
                            getHelpListRequestListenter);
                    break;
            }
        }
    };

    /**
     * Title of the item last tapped, set by action 400005 and read only by the error path of
     * helpRequestListenter.
     */
    private String cname = "";

    @Override
    protected void setViewDataHelp() {
        view.setDataHelp(dataHelp);
    }

    Request.RequestListenter<ResponseModel<List<HelpModel>>> requestListenter = new Request.RequestListenter<ResponseModel<List<HelpModel>>>() {

        @Override
        public void onError(String error, int tag) {
            // No dialog is dismissed here, because onCreate shows none before the category
            // request.
            view.onDataChange(400008, "获取内容失败,请检查网络");
        }

        @Override
        public void onComlete(ResponseModel<List<HelpModel>> response, int tag) {
            // Each HelpModel becomes a child whose flag is the category id and whose cname is its
            // name, so later list calls can pass flag directly.
            if (response.status == 1) {
                cloumnModel = new CloumnModel();
                cloumnModel.children = new ArrayList<CloumnModel>();
                for (HelpModel model : response.data) {
                    CloumnModel child = new CloumnModel();
                    child.flag = model.id;
                    child.cname = model.cname;
                    cloumnModel.children.add(child);
                }
                // After the tree reaches the view, the list for children.get(0) is loaded with the
                // current page; an empty category list makes that get throw
                // IndexOutOfBoundsException.
                view.onDataChange(400001, cloumnModel);
                ((MorePresenter) presenter).getHelpList(
                        cloumnModel.children.get(0).flag, page,
                        HelpCenterActivity.HELP_TWO,
                        getHelpListRequestListenter);
            } else {
                view.onDataChange(400008, "获取内容失败,请检查网络");
            }
        }

    };
    BaseRequestListenter<ResponseModel<List<HelpListModel>>> getHelpListRequestListenter = new BaseRequestListenter<ResponseModel<List<HelpListModel>>>() {

        @Override
        public void onError(String error, int tag) {
            super.onError(error, tag);
            alertDialog.dismiss();
            // Failure codes depend on the tag: list loads report a message under 400008, while
            // HELP_FOUR reports 400010 with no payload.
            switch (tag) {
                case HelpCenterActivity.HELP_TWO:
                case HelpCenterActivity.HELP_SIX:
                    view.onDataChange(400008, "获取内容失败,请检查网络");
                    break;
                case HelpCenterActivity.HELP_FOUR:
                    view.onDataChange(400010, null);
                    break;
            }
        }

        @Override
        public void onComlete(ResponseModel<List<HelpListModel>> response,
                              int tag) {
            alertDialog.dismiss();

            // The tag chooses the view code, which equals the tag itself: 400002, 400004 or
            // 400006.
            switch (tag) {
                case HelpCenterActivity.HELP_TWO:
                    if (response.status == 1) {
                        // adapterType carries the same "help" text as the HELP constant; the raw
                        // ArrayList cast relies on Gson building List values as ArrayList.
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType",
                                "help");
                        bundle.putParcelableArrayList("data",
                                (ArrayList) response.data);
                        view.onDataChange(400002, bundle);
                        view.needOnItemClickListenter();
                    }
                    break;

                case HelpCenterActivity.HELP_FOUR:
                    // Unlike the other tags, a failed status here reports 400010, the same code as
                    // a network error for this tag.
                    if (response.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType",
                                "help");
                        bundle.putParcelableArrayList("data",
                                (ArrayList) response.data);
                        view.onDataChange(400004,
                                bundle);
                    } else {
                        view.onDataChange(400010,
                                null);
                    }
                    break;
                case HelpCenterActivity.HELP_SIX:
                    if (response.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType",
                                "help");
                        bundle.putParcelableArrayList("data",
                                (ArrayList) response.data);
                        view.onDataChange(400006, bundle);
                        view.needOnItemClickListenter();
                    }
                    break;

            }

        }

    };
    Request.RequestListenter<ResponseModel<HelpContent>> helpRequestListenter = new Request.RequestListenter<ResponseModel<HelpContent>>() {

        @Override
        public void onError(String error, int tag) {
            alertDialog.dismiss();
            // An error text that contains the word for success still opens the page, titled by
            // cname and with empty content.
            if (error != null && error.contains("成功")) {
                Intent intent = new Intent(HelpCenterActivity.this,
                        WebActivity.class);
                intent.putExtra("title", cname);
                intent.putExtra("data", "");
                startActivity(intent);
            } else {
                view.onDataChange(400008, "获取数据失败，请检查网络");
            }

        }

        @Override
        public void onComlete(ResponseModel<HelpContent> response, int tag) {
            alertDialog.dismiss();
            Intent intent = new Intent(HelpCenterActivity.this,
                    WebActivity.class);
            // Falls back to a default title when the server sends none; the content goes to
            // WebActivity as the data extra.
            intent.putExtra("title", response.data.title == null ? "详情"
                    : response.data.title);
            intent.putExtra("data", response.data.content);
            startActivity(intent);
        }
    };

    /**
     * Request tags; each one equals the view code its successful result is sent under.
     */
    private static final int HELP_ONE = 400001;
    private static final int HELP_TWO = 400002;
    private static final int HELP_FOUR = 400004;
    public static final String HELP = "help";
    private static final int HELP_SIX = 400006;
}
