/*
 * Lists brands as a paged, searchable list and opens BrandGoodsListActivity for the brand the user
 * picks. Requests go through BrandPresenter.getList with the shared keyword and page fields,
 * tagged as first load, next page or refresh. One listener turns each tagged response into a
 * bundle for the view. The view reports back, paging, refresh, search and item clicks through
 * dataHelp, which updates page and keyword before requesting again.
 */
package com.sylavik.brand;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.brand.model.BrandModel;
import com.sylavik.brand.presenter.BrandPresenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends BaseActivity<BaseListView> {
	/**
	 * Sent as the "adapterType" value in every data bundle this activity gives the list view.
	 */
	public static final String BRAND = "brand";
	private int page = 1;
	private String keyword = "";
	@SuppressWarnings("unused")
	private CloumnModel cloumnModel;
	private int id = 0;

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new BrandPresenter(this);
		view.showSearchBar();
		view.setRightButtonGone();
		view.setTitle("品牌专区");
		((BrandPresenter) presenter).getList(keyword, page, getListRequestListenter, 400002);
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object object) {
			switch (tag) {
			// back
			case 200001:
				finish();
				break;
			// next page
			case 400004:
				// The page advances before the request and is reset to 1 by refresh and search;
				// only search shows the progress dialog.
				page++;
				presenter.clear();
				((BrandPresenter) presenter).getList(keyword, page, getListRequestListenter, 400004);
				break;
			// refresh
			case 400006:
				page = 1;
				presenter.clear();
				((BrandPresenter) presenter).getList(keyword, page, getListRequestListenter,
						400006);
				break;
			// search by keyword
			case 500001:
				// A new search replaces the keyword and restarts paging at 1, tagging the request
				// as a first load.
				keyword = (String) object;
				alertDialog.show();
				page = 1;
				presenter.clear();
				((BrandPresenter) presenter).getList(keyword, page, getListRequestListenter, 400002);
				break;
			// brand item clicked
			case 400005:
				// Here the view passes the clicked BrandModel itself as the object; its id becomes
				// the "brandId" extra that BrandGoodsListActivity reads.
				BrandModel brandModel = (BrandModel) object;
				intent = new Intent(BrandListActivity.this, BrandGoodsListActivity.class);
				intent.putExtra("brandId", brandModel.id);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};

	BaseRequestListenter<ResponseModel<List<BrandModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<BrandModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<BrandModel>> response, int tag) {
			alertDialog.dismiss();
			switch (tag) {
			case 400002:
				// Here response.data is itself the brand list, cast to ArrayList for the bundle.
				// On a successful first load or refresh, needOnItemClickListenter is called after
				// the data is delivered; a non-success status sends nothing to the view and only
				// dismisses the dialog.
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", BRAND);
					bundle.putParcelableArrayList("data", (ArrayList) response.data);
					((BaseListView) view).onDataChange(400002, bundle);
					((BaseListView)view).needOnItemClickListenter();
				} 
				break;
			case 400004:
				// A failed next page sends tag 400010 with no bundle, the same as the paging
				// branch of onError.
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", BRAND);
					bundle.putParcelableArrayList("data", (ArrayList) response.data);
					((BaseListView) view).onDataChange(400004, bundle);
				} else {
					((BaseListView) view).onDataChange(400010, null);
				}

				break;
			case 400006:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", BRAND);
					bundle.putParcelableArrayList("data", (ArrayList) response.data);
					((BaseListView) view).onDataChange(400006, bundle);
					((BaseListView)view).needOnItemClickListenter();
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
			// First-load and refresh failures show the network error text through tag 400008.
			switch (tag) {
			case 400002:
			case 400006:
				((BaseListView) view).onDataChange(400008, "获取内容失败,请检查网络");
				break;
			case 400004:
				((BaseListView) view).onDataChange(400010, null);
				break;
			default:
				break;
			}

		}

	};
}
