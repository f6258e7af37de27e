/*
 * Shows a two-tab list of exhibitions with search and paging, with head items placed first.
 * onCreate builds the tab columns and calls refreshData, which requests the index list first. That
 * request's listener stores the items in indexList and then requests the page list, whose listener
 * puts indexList ahead of the results and hands a Bundle to the view. View events reach dataHelp
 * as integer tags, which reset or advance the shared page, id and keywords before requesting
 * again. Each request's tag is passed back to its listener and picks how the view updates.
 */
package com.sylavik.exhibition;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseArticleDetailActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.exhibition.adapter.ExhibitionAdapter;
import com.sylavik.exhibition.model.ExhibitionModel;
import com.sylavik.exhibition.presenter.ExhibitionPresenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionActivity extends BaseActivity<BaseListView> {
	/**
	 * Page number starting at 1; tab switch, search and tag 400006 reset it to 1, and load-more
	 * increments it before requesting.
	 */
	private int page = 1;
	private CloumnModel cloumnModel;
	/**
	 * Column id of the selected tab; search and the chained page request after the index list both
	 * use it.
	 */
	private int id = 0;
	private String keywords = "";
	/**
	 * Head items from the index request, copied ahead of every page response; clearing it on tab
	 * switch or search keeps old head items out of the new list.
	 */
	private ArrayList<ExhibitionModel> indexList;
	
	public static final String EXHIBITION_LIST = "exhibition";

	private BaseActivity<BaseListView>.BaseDataHelp dataHelp = new BaseActivity<BaseListView>.BaseDataHelp() {
		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 200001: // 返回
				finish();
				break;
			// data is an index into cloumnModel.children, so index 1 selects the tab with id 20
			// and reloads from page 1.
			case 400003: { // 头部切换标签
				page = 1;
				keywords = "";
				if (((BaseListView) view).getAdapter() != null) {
					((ExhibitionAdapter) ((BaseListView) view).getAdapter()).isShowIndex = true;
				}
				presenter.clear();
				indexList.clear();
				id = cloumnModel.children.get((Integer) data).id;
				refreshData(cloumnModel.children.get((Integer) data).id);

			}
				break;
			// data is the column to page through; the response comes back as tag 400004 and
			// extends the list.
			case 400004: { // 加载更多
				page++;
				presenter.clear();
				((ExhibitionPresenter) presenter).getList(
						((CloumnModel) data).id,  keywords,
						page, getListRequestListenter,
						tag);
			}
				break;
			case 400005: { // 点击列表项
				ExhibitionModel enterpriseModel = (ExhibitionModel) data;
				intent = new Intent(ExhibitionActivity.this, BaseArticleDetailActivity.class);
				intent.putExtra("title", "展会详情");
				intent.putExtra("articleId", enterpriseModel.id);
				intent.putExtra("commentType", 30);
				startActivity(intent);
			}
				break;
			case 400006: {
				if (((CloumnModel) data) != null) {
					page = 1;
					presenter.clear();
					((ExhibitionPresenter) presenter).getList(((CloumnModel) data).id,
							keywords, page, getListRequestListenter, tag);
				}
			}
				break;
			// An empty keyword restores the head-item layout and any other keyword hides it; tag
			// 400006 makes the result replace the list.
			case 500001: { // 搜索
		        	page = 1;
					keywords = data.toString();
					indexList.clear();
					if (keywords.length() < 1) {
						if (((ExhibitionAdapter) ((BaseListView) view).getAdapter()) != null) {
							((ExhibitionAdapter) ((BaseListView) view).getAdapter()).isShowIndex = true;
						}
					} else {
						if (((ExhibitionAdapter) ((BaseListView) view).getAdapter()) != null) {
							((ExhibitionAdapter) ((BaseListView) view).getAdapter()).isShowIndex = false;
						}
					}
					alertDialog.show();
					((ExhibitionPresenter) presenter).getList(id, keywords,
							page, getListRequestListenter,
							400006);
		        
			}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Errors on tags 400002 and 400006 show a network message through 400008, while a failed
	 * load-more sends 400010.
	 */
	BaseRequestListenter<ResponseModel<List<ExhibitionModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<ExhibitionModel>>>() {

		@Override
		public void onError(String error, int tag) {
			alertDialog.dismiss();
			super.onError(error, tag);
			switch (tag) {
			case 400002:
			case 400006:
				((BaseListView) view).onDataChange(
						400008,
						"请求数据失败,请检查网络");
				break;
			case 400004:
				((BaseListView) view).onDataChange(400010,null);
				break;
			default:
				break;
			}

		}

		@Override
		public void onComlete(ResponseModel<List<ExhibitionModel>> response, int tag) {
			alertDialog.dismiss();
			// 首条展示数据排在列表最前
			ArrayList<ExhibitionModel> temp = new ArrayList<ExhibitionModel>();
			temp.addAll(indexList);
			switch (tag) {
			case 400002:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "exhibition");
					temp.addAll(response.data);
					bundle.putParcelableArrayList("data", (ArrayList) temp);
					((BaseListView) view).onDataChange(400002,
							bundle);
					((BaseListView) view).needOnItemClickListenter();
				}
				break;
			case 400006:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "exhibition");
					temp.addAll(response.data);
					bundle.putParcelableArrayList("data", (ArrayList) temp);
					((BaseListView) view).onDataChange(400006,
							bundle);
					((BaseListView) view).needOnItemClickListenter();
				}
				break;
			case 400004:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "exhibition");
					// As in the other cases, the bundle starts with indexList's items, followed by
					// the new page.
					temp.addAll(response.data);
					bundle.putParcelableArrayList("data", (ArrayList) temp);
					((BaseListView) view).onDataChange(
							400004, bundle);
				} else {
					((BaseListView) view).onDataChange(
							400010, null);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Chains two requests: when the index list succeeds, the page list is requested next with tag
	 * 400002, even if the status is not 1; on error, no page request follows.
	 */
	BaseRequestListenter<ResponseModel<List<ExhibitionModel>>> getIndexListRequestListenter = new BaseRequestListenter<ResponseModel<List<ExhibitionModel>>>() {

		@Override
		public void onError(String error, int tag) {
			alertDialog.dismiss();
			((BaseListView) view).onDataChange(
					400008,
					"请求数据失败,请检查网络");
		}

		@Override
		public void onComlete(ResponseModel<List<ExhibitionModel>> response, int tag) {
			if (response.status == 1) {
				indexList.addAll(response.data);
			}
			((ExhibitionPresenter) presenter).getList(id, keywords,
					page, getListRequestListenter,
					400002);
		}
	};

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new ExhibitionPresenter(this);
		view.setTitle("行业展会");
		view.setRightButtonGone();
		cloumnModel = new CloumnModel();
		cloumnModel.children = new ArrayList<CloumnModel>();
		CloumnModel c1 = new CloumnModel();
		c1.cname = "国内展会";
		c1.id = 10;
		cloumnModel.children.add(c1);
		CloumnModel c2 = new CloumnModel();
		c2.cname = "国际展会";
		c2.id = 20;
		cloumnModel.children.add(c2);
		view.onDataChange(400001, cloumnModel);
		view.needOnItemClickListenter();
		view.showSearchBar();
		view.dismissRefresh();
		// Starts loading the first tab, id 10.
		refreshData(c1.id);
		indexList = new ArrayList<ExhibitionModel>();

	}

	/**
	 * Only the index list is requested here, and its listener goes on to request the page list.
	 */
	private void refreshData(int id) {
		this.id = id;
		((ExhibitionPresenter) presenter).getIndexList(id,
				page, getIndexListRequestListenter, 
				400002);
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

}
