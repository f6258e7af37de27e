/*
 * Shows a searchable, paged list of articles for a column chosen by the intent's "flag" extra.
 * onCreate sets up the view and requests the column list. Its callback stores the column, records
 * the current id and requests the first page of articles. Every article response goes to
 * getArticleListRequestListenter, which branches on the request tag and hands the view a Bundle.
 * The view's user actions come back through dataHelp.doAction, which updates the shared page,
 * keyword and id fields before sending the next request.
 */
package com.sylavik.base;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.model.ArticleListModel;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class BaseArticleListActivity extends BaseActivity<BaseListView> {
	public static final String ARTICLE = "article";
	/**
	 * Stays null until the column list response succeeds, which is why the 400006 action checks it
	 * before refreshing.
	 */
	private CloumnModel cloumnModel;
	/**
	 * Reset to 1 for refresh, search and column switch, and incremented only by the 400004 action.
	 */
	private int page = 1;
	private String keyword = "";
	/**
	 * Id of the column whose articles are shown; the search action reuses it because its own
	 * argument carries only the keyword.
	 */
	private int id = 0;

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter must exist before getColumn runs, since that call uses it right away.
		presenter = new BasePresenter(this);
		view.showSearchBar();
		view.setRightButtonGone();
		view.setTitle(getIntent().getStringExtra("title"));
		getColumn(getIntent().getStringExtra("flag"));
	}

	private void getColumn(String flag) {
		presenter.getColumnList(flag, 400001,
				new BaseRequestListenter<ResponseModel<List<CloumnModel>>>() {
					@Override
					public void onError(String error, int tag) {
						alertDialog.dismiss();
						super.onError(error, tag);
						switch (tag) {
						case 400001:
							view.onDataChange(400008, "获取失败，请检查网络");
							break;
						default:
							break;
						}
					}

					@Override
					public void onComlete(ResponseModel<List<CloumnModel>> t,
							int tag) {
						alertDialog.dismiss();
						switch (tag) {
						case 400001:
							if (t.status == 1 && t.data != null) {
								cloumnModel = new CloumnModel();
								// With several entries the list becomes the children and the first
								// child is loaded, e.g. 3 entries give 3 children and id =
								// children[0].id; with one entry its flag, cname and id are copied
								// instead.
								if (t.data.size() > 1) {
									cloumnModel.children = t.data;
									id = cloumnModel.children.get(0).id;
									presenter.getArticleList(
											cloumnModel.children.get(0).id,
											page, keyword,
											400002,
											getArticleListRequestListenter);
								} else {
									cloumnModel.flag = t.data.get(0).flag;
									cloumnModel.cname = t.data.get(0).cname;
									cloumnModel.id = t.data.get(0).id;
									id = cloumnModel.id;
									presenter.getArticleList(cloumnModel.id,
											page, keyword,
											400002,
											getArticleListRequestListenter);
								}
								// The view gets the column model after the first article request
								// has been sent.
								view.onDataChange(400001,
										cloumnModel);
							} else {
								view.onDataChange(400008, t.showMessage);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	BaseRequestListenter<ResponseModel<List<ArticleListModel>>> getArticleListRequestListenter = new BaseRequestListenter<ResponseModel<List<ArticleListModel>>>() {
		@Override
		public void onComlete(ResponseModel<List<ArticleListModel>> t, int tag) {
			alertDialog.dismiss();
			// The tag tells which request answered: 400002 comes from initial load, search or
			// column switch, 400004 from the page-increment action, 400006 from the page reset to
			// 1.
			switch (tag) {
			case 400002:
				if (t.status == 1 && t.data != null) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType",ARTICLE);
					bundle.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400002, bundle);
					view.needOnItemClickListenter();
				}
				break;
			case 400004:
				if (t.status == 1 && t.data != null) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType",ARTICLE);
					bundle.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400004,bundle);
				} else {
					// Failed paging reports 400010 with no data here and also from onError, so
					// both paths end the same way in the view.
					view.onDataChange(400010, null);
				}
				break;
			case 400006:
				if (t.status == 1 && t.data != null) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType",ARTICLE);
					bundle.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400006, bundle);
					view.needOnItemClickListenter();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			switch (tag) {
			case 400002:
			case 400006:
				view.onDataChange(400008, "获取内容失败,请检查网络");
				break;
			case 400004:
				view.onDataChange(400010, null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	private BaseDataHelp dataHelp = new BaseDataHelp() {
		@Override
		public void doAction(int tag, Object obj) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 400004:
				// The page is raised before the request, and the column id comes from obj rather
				// than the id field.
				page++;
				presenter.clear();
				presenter.getArticleList(((CloumnModel) obj).id, page, keyword,
						400004, getArticleListRequestListenter);
				break;
			case 400006:
				if (cloumnModel != null) {
					page = 1;
					presenter.clear();
					presenter.getArticleList(((CloumnModel) obj).id, page,
							keyword, 400006,
							getArticleListRequestListenter);
				}
				break;
			case 500001:
				// The keyword is kept, so later paging and refresh requests keep filtering by it.
				keyword = (String) obj;
				alertDialog.show();
				page = 1;
				presenter.clear();
				presenter.getArticleList(id, page, keyword,
						400002, getArticleListRequestListenter);
				break;
			case 400005:
				ArticleListModel articleListModel = (ArticleListModel) obj;
				intent = new Intent(BaseArticleListActivity.this,
						BaseArticleDetailActivity.class);
				intent.putExtra("title", "资讯详情");
				intent.putExtra("articleId", articleListModel.id);
				intent.putExtra("commentType", 10);
				startActivity(intent);
				break;
			case 400003:
				page = 1;
				presenter.clear();
				// obj is an index into the children; id is updated so a later search stays on the
				// selected child.
				id = cloumnModel.children.get((Integer) obj).id;
				presenter.getArticleList(id, page, keyword,
						400002, getArticleListRequestListenter);
				break;
			}
		}
	};
}
