/*
 * Shows the goods of one brand, taken from the launching intent's "brandId" extra, as a paged,
 * searchable list, and opens a goods detail screen when an item is clicked. Requests go through
 * BrandPresenter.getBrandGoods with the shared page and keyword fields. Each request carries a tag
 * that comes back to the single listener and picks how the result reaches the view: first load,
 * next page or refresh. The view calls back into dataHelp for back, paging, refresh and search,
 * and those handlers update page and keyword before requesting again.
 */
package com.sylavik.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.brand.presenter.BrandPresenter;
import com.sylavik.mall.MallGoodDetailActivity;
import com.sylavik.mall.model.MallGoodListModel;
import com.sylavik.mall.model.MallGoodsModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;

public class BrandGoodsListActivity extends BaseActivity<BaseListView> {
	/**
	 * Page number sent with each request; it starts at 1, is incremented for the next page, and is
	 * reset to 1 on refresh and on a new search.
	 */
	private int page = 1;
	/**
	 * Empty until a search supplies text through dataHelp; every later page and refresh request
	 * reuses it.
	 */
	private String keyword = "";
	/**
	 * Brand whose goods are listed; it stays 0 when the intent has no "brandId" extra.
	 */
	private int brandId = 0;

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new BrandPresenter(this);
		view.showSearchBar();
		view.setRightButtonGone();
		view.setTitle("商品");
		brandId = getIntent().getIntExtra("brandId", 0);
		// The first request is tagged as a first load, so the first-load branch of the listener
		// handles its result.
		getMallGoods(400002);
	}

	private void getMallGoods(int tag) {
		// Shows the progress dialog; the listener dismisses it in both onComlete and onError.
		alertDialog.show();
		((BrandPresenter) presenter).getBrandGoods(brandId, getGoodListRequestListenter, tag, page, keyword);
	}

	/**
	 * Shared by every goods request in this activity; the tag passed to getBrandGoods comes back
	 * here and selects the branch.
	 */
	BaseRequestListenter<ResponseModel<MallGoodListModel>> getGoodListRequestListenter = new BaseRequestListenter<ResponseModel<MallGoodListModel>>() {

		@Override
		public void onComlete(ResponseModel<MallGoodListModel> response, int tag) {
			alertDialog.dismiss();
			// A null response or null data is reported as a first load with null data, whatever
			// the tag; the check comes before the switch, which reads response.data.goods.
			if (response == null || response.data == null) {
				Bundle bundle = new Bundle();
				bundle.putString("adapterType", "mallGood");
				bundle.putParcelableArrayList("data", null);
				((BaseListView) view).onDataChange(400002, bundle);
				return;
			}
			switch (tag) {
			// first load
			case 400002:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "mallGood");
					bundle.putParcelableArrayList("data", (ArrayList) response.data.goods);
					((BaseListView) view).onDataChange(400002, bundle);
					// The click listener is attached after data arrives on a first load or
					// refresh; next-page results do not attach it again.
					view.setOnItemClickListenter(onItemClickListenter);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "mallGood");
					bundle.putParcelableArrayList("data", null);
					((BaseListView) view).onDataChange(400002, bundle);
				}
				break;
			// next page
			case 400004:
				// On a non-success status, a next-page request sends tag 400010 with no bundle
				// instead of a list.
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "mallGood");
					bundle.putParcelableArrayList("data", (ArrayList) response.data.goods);
					((BaseListView) view).onDataChange(400004, bundle);
				} else {
					((BaseListView) view).onDataChange(400010, null);
				}

				break;
			// refresh
			case 400006:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "mallGood");
					bundle.putParcelableArrayList("data", (ArrayList) response.data.goods);
					((BaseListView) view).onDataChange(400006, bundle);
					view.setOnItemClickListenter(onItemClickListenter);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "mallGood");
					bundle.putParcelableArrayList("data", null);
					((BaseListView) view).onDataChange(400002, bundle);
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
			// First-load and refresh failures both show the network error text through tag 400008;
			// a failed next page sends 400010 with null, as the non-success branch of onComlete
			// does.
			switch (tag) {
			case 400002:
			case 400006:
				((BaseListView) view).onDataChange(400008, "请求数据失败,请检查网络");
				break;
			case 400004:
				((BaseListView) view).onDataChange(400010, null);
				break;
			default:
				break;
			}

		}

	};

	private OnClickListener onItemClickListenter = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold a MallGoodsModel; only its mainGoodsMdf is passed
			// on to the detail screen.
			MallGoodsModel mallGood = (MallGoodsModel) v.getTag();
			intent = new Intent(BrandGoodsListActivity.this, MallGoodDetailActivity.class);
			intent.putExtra("mainGoodsMdf", mallGood.mainGoodsMdf);
			startActivity(intent);
		}
	};

	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object object) {
			switch (tag) {
			// back
			case 200001:
				finish();
				break;
			// attach item click listener
			case 400005:
				view.setOnItemClickListenter(onItemClickListenter);
				break;
			// next page
			case 400004:
				// The page is advanced before the request, and presenter.clear() is called before
				// each new request; unlike search, paging and refresh do not show the progress
				// dialog.
				page++;
				presenter.clear();
				((BrandPresenter) presenter).getBrandGoods(brandId, getGoodListRequestListenter, 400004,
						page, keyword);
				break;
			// refresh
			case 400006:
				page = 1;
				presenter.clear();
				((BrandPresenter) presenter).getBrandGoods(brandId, getGoodListRequestListenter,
						400006, page, keyword);
				break;
			// search by keyword
			case 500001:
				// The search text becomes the new keyword and paging restarts at 1; the request
				// uses the first-load tag, so its result goes through the same branch as the
				// initial load.
				keyword = (String) object;
				alertDialog.show();
				page = 1;
				presenter.clear();
				((BrandPresenter) presenter).getBrandGoods(brandId, getGoodListRequestListenter,
						400002, page, keyword);
				break;
			default:
				break;
			}
		}

	};
}
