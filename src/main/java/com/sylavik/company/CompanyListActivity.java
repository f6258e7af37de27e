/*
 * Shows a searchable, paged list of companies. onCreate creates a CompanyPresenter and asks for
 * page 1 with an empty keyword. The view reports user actions to dataHelp by integer tag, and
 * dataHelp either closes the screen, opens a detail screen, or adjusts page and keyword and
 * requests again. Each request carries a tag that comes back to getListRequestListenter, which
 * uses it to tell the view what kind of update the result is. The page and keyword fields are
 * shared between these two callbacks.
 */
package com.sylavik.company;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.company.model.CompanyListModel;
import com.sylavik.company.presenter.CompanyPresenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class CompanyListActivity extends BaseActivity<BaseListView> {
	public static final String COMPANY = "company";
	
	/**
	 * Pages count from 1. A refresh or a new search resets this to 1, and each load-more request
	 * increases it by one.
	 */
	private int page = 1;
	/**
	 * Only a search submit changes this. Refresh and load-more reuse it, so they stay within the
	 * current search.
	 */
	private String keyword = "";
	private CloumnModel cloumnModel;
	private int id = 0;
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object data) {
			
			switch (tag) {
			
				case 200001:
					finish();
					break;
					
				// Refresh asks for page 1 under tag 400006, so the listener sends the result to
				// the view as a refresh.
				case 400006:
					page = 1;
					presenter.clear();
					((CompanyPresenter) presenter).getList(keyword, page, getListRequestListenter, 400006);
					break;
					
				case 500001:
					// Search text arrives as data and must be a String, or this cast throws.
					keyword = (String) data;
					//提交搜索请求
					alertDialog.show();
					page = 1;
					presenter.clear();
					((CompanyPresenter) presenter).getList(keyword, page, getListRequestListenter, 400002);
					break;
					
				case 400004:
					// The page is raised before the request, so the request asks for the next
					// page. After two load-mores, page is 3.
					page++;
					presenter.clear();
					((CompanyPresenter) presenter).getList(keyword, page, getListRequestListenter, 400004);
					break;

				//点击每一项
				case 400005:
					// Tapped items arrive as CompanyListModel; the detail screen gets their id
					// under the "id" extra.
					CompanyListModel companyModel = (CompanyListModel) data;
					intent = new Intent(CompanyListActivity.this, CompanyDetailActivity.class);
					intent.putExtra("id", companyModel.id);
					startActivity(intent);
					break;
					
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new CompanyPresenter(this);
		view.showSearchBar();
		view.setRightButtonGone();
		view.setTitle("企业库");

		((CompanyPresenter) presenter).getList(keyword, page, getListRequestListenter, 400002);
	}
	
	BaseRequestListenter<ResponseModel<List<CompanyListModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<CompanyListModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<CompanyListModel>> response, int tag) {
			// The dialog is dismissed on every response, even for a refresh or load-more that
			// never showed it.
			alertDialog.dismiss();
			switch (tag) {
				case 400002:
					// Only status 1 reaches the view; any other status on a first load or refresh
					// leaves the list as it was.
					if (response.status == 1) {
						Bundle data = new Bundle();
						data.putString("adapterType", "company");
						// The raw ArrayList cast assumes response.data is an ArrayList of
						// Parcelable items.
						data.putParcelableArrayList("data", (ArrayList) response.data);
						view.onDataChange(400002, data);
						view.needOnItemClickListenter();
					}
					break;
					
				case 400006:
					if (response.status == 1) {
						Bundle data = new Bundle();
						data.putString("adapterType", "company");
						data.putParcelableArrayList("data", (ArrayList) response.data);
						view.onDataChange(400006, data);
						view.needOnItemClickListenter();
					}
					break;
					
				case 400004:
					// A load-more that comes back with any status other than 1 is passed on as
					// 400010.
					if (response.status == 1) {
						//成功的回调
						Bundle data = new Bundle();
						data.putString("adapterType", "company");
						data.putParcelableArrayList("data", (ArrayList) response.data);
						view.onDataChange(400004, data);
					}else{
						//没有数据了
						view.onDataChange(400010, null);
					}
					break;
					
			}
		}
		
		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			switch (tag) {
			
				// First-load and refresh failures show a message through 400008. A failed
				// load-more uses 400010, as a non-1 status does.
				case 400002:
				case 400006:
					view.onDataChange(400008, "获取内容失败,请检查网络");
					break;
					
				case 400004:
					view.onDataChange(400010, null);
					break;
					
			}
		}
		
	};

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

}
