/*
 * Shows a paged, searchable list of mall goods, optionally limited to a category id passed in the
 * launching intent. Actions from the view arrive in dataHelp as tags. Each search, refresh or
 * next-page action resets or advances the shared page counter and calls getMallGoods, which packs
 * keywords, category, sort and page into a Bundle for MallPresenter. The reply comes back in
 * getGoodListRequestListenter with the same tag, which picks the list update to apply. Tapping a
 * row opens MallGoodDetailActivity for that row's goods.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.mall.model.MallGoodListModel;
import com.sylavik.mall.model.MallGoodsModel;
import com.sylavik.mall.presenter.MallPresenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.selloffer.view.SellOfferSearchView;

import java.util.ArrayList;

public class MallSearchActivity extends BaseActivity<SellOfferSearchView> {
	/**
	 * Value sent under "adapterType" in each result Bundle handed to the list.
	 */
	public static final String MALL_GOOD = "mallGood";
	/**
	 * Page number, starting at 1, sent with each request; a refresh or a new search sets it back
	 * to 1, and a next-page action raises it by one before the request.
	 */
	private int page = 1;
	private int id = 0;
	private String keywords = "";
	private String sort = "0_0";
	/**
	 * Category filter read from the "classifyId" extra in onCreate; it is 0 when the extra is
	 * absent.
	 */
	private int classifyId = 0;
	/**
	 * Parameters of the latest request, rebuilt on every getMallGoods call.
	 */
	private Bundle bundle;

	@Override
	protected Class<SellOfferSearchView> getVClass() {
		return SellOfferSearchView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new MallPresenter(this);
		view.baseListView.needOnItemClickListenter();
		view.baseListView.dismissSeachBar();
		view.baseListView.dismissHead();
		classifyId = getIntent().getIntExtra("classifyId", 0);
	}

	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 400004:
				// load the next page
				page++;
				// Presenter state is reset before each of the three loads here.
				presenter.clear();
				getMallGoods(400004);
				break;
			case 400006:
				// refresh from the first page
				page = 1;
				presenter.clear();
				getMallGoods(400006);
				break;
			case 500001:
				// new search with the entered keywords
				keywords =(String) data;
				alertDialog.show();
				page = 1;
				presenter.clear();
				// A new search is sent with tag 400002, so its reply goes through the first-load
				// branch of the listener, not the refresh branch.
				getMallGoods(400002);
				break;
			case 400005:
				// The row click handler reads the MallGoodsModel stored as the clicked view's tag
				// and passes its mainGoodsMdf to the detail screen.
				view.baseListView
						.setOnItemClickListenter(new OnClickListener() {

							@Override
							public void onClick(View v) {
								MallGoodsModel mallGood = (MallGoodsModel) v
										.getTag();
								intent = new Intent(MallSearchActivity.this,
										MallGoodDetailActivity.class);
								intent.putExtra("mainGoodsMdf",
										mallGood.mainGoodsMdf);
								startActivity(intent);
							}
						});

				break;
			case 200001:
				finish();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Receives every goods-list reply. The tag is the one given to getMallGoods: 400002 is a new
	 * search, 400004 a next page and 400006 a refresh.
	 */
	BaseRequestListenter<ResponseModel<MallGoodListModel>> getGoodListRequestListenter = new BaseRequestListenter<ResponseModel<MallGoodListModel>>() {

		@Override
		public void onComlete(ResponseModel<MallGoodListModel> data, int tag) {
			alertDialog.dismiss();

			if (data != null && data.data != null) {
				switch (tag) {
				case 400002:
					if (data.status == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								MallSearchActivity.MALL_GOOD);
						bundle.putParcelableArrayList("data",
								(ArrayList) data.data.goods);
						view.baseListView.onDataChange(400002,
								bundle);

						// Installed again after each successful first load; clicks behave the same
						// as the handler set for tag 400005.
						view.baseListView
								.setOnItemClickListenter(new OnClickListener() {

									@Override
									public void onClick(View v) {
										MallGoodsModel mallGood = (MallGoodsModel) v
												.getTag();
										intent = new Intent(
												MallSearchActivity.this,
												MallGoodDetailActivity.class);
										intent.putExtra("mainGoodsMdf",
												mallGood.mainGoodsMdf);
										startActivity(intent);
									}
								});
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								MallSearchActivity.MALL_GOOD);
						bundle.putParcelableArrayList("data", null);
						view.onDataChange(400002, bundle);

					}
					break;
				case 400004:
					if (data.status == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								MallSearchActivity.MALL_GOOD);
						bundle.putParcelableArrayList("data",
								(ArrayList) data.data.goods);
						view.baseListView.onDataChange(400004,
								bundle);
					} else {
						// A failed next page reports 400010 to the list instead of an empty
						// result.
						view.baseListView.onDataChange(400010,
								null);
					}
					break;
				case 400006:
					if (data.status == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								MallSearchActivity.MALL_GOOD);
						bundle.putParcelableArrayList("data",
								(ArrayList) data.data.goods);
						view.baseListView.onDataChange(
								400006, bundle);

						view.baseListView
								.setOnItemClickListenter(new OnClickListener() {

									@Override
									public void onClick(View v) {
										MallGoodsModel mallGood = (MallGoodsModel) v
												.getTag();
										intent = new Intent(
												MallSearchActivity.this,
												MallGoodDetailActivity.class);
										intent.putExtra("mainGoodsMdf",
												mallGood.mainGoodsMdf);
										startActivity(intent);
									}
								});
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								MallSearchActivity.MALL_GOOD);
						bundle.putParcelableArrayList("data", null);
						// A refresh that returns a status other than 1 is shown as an empty first
						// load.
						view.baseListView.onDataChange(400002,
								bundle);

					}

					break;
				default:
					break;
				}
			} else {
				// A missing body or payload is shown as an empty first-load result, whatever the
				// tag was.
				Bundle bundle = new Bundle();
				bundle.putString("adapterType",
						MallSearchActivity.MALL_GOOD);
				bundle.putParcelableArrayList("data", null);
				view.onDataChange(400002, bundle);
			}

		}

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			// Network failures on a first load or a refresh show a message through 400008; a
			// failed next page only reports 400010.
			switch (tag) {

			case 400002:
				view.baseListView.onDataChange(400008,
						"请求数据失败,请检查网络");
				break;
			case 400004:
				view.baseListView.onDataChange(400010, null);
				break;
			case 400006:
				view.baseListView.onDataChange(400008,
						"请求数据失败,请检查网络");
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Shows the progress dialog, which the listener dismisses on both success and error, then asks
	 * MallPresenter for the current page with the given tag. Example: after a search for "tea" and
	 * two next-page actions, page is 3 and the request carries keywords "tea", sort "0_0" and page
	 * 3.
	 */
	private void getMallGoods(int tag) {
		alertDialog.show();
		bundle = new Bundle();
		bundle.putString("keywords", keywords);
		bundle.putInt("classifyId", classifyId);
		bundle.putString("sort", sort);
		bundle.putInt("page", page);
		((MallPresenter)presenter).getMallGoods(bundle, tag, getGoodListRequestListenter);
	}

}
