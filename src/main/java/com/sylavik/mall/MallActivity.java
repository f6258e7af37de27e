/*
 * Runs a shop goods list screen. One Bundle holds the current query (category, page, sort,
 * keywords, chosen attribute ids), and every list request reuses it. View events reach the data
 * helper as integer codes; each code changes the query and then asks for a list. The request goes
 * through getMallGoodsByAttribute when any attribute value is selected and through getMallGoods
 * otherwise. Every list reply lands in one shared listener, which forwards the goods to the view
 * under the code of the request that asked for them.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseArticleDetailActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.brand.BrandMessageDetailActivity;
import com.sylavik.company.CompanyDetailActivity;
import com.sylavik.home.model.HomeAdModel;
import com.sylavik.mall.model.AttriValueModel;
import com.sylavik.mall.model.AttributeModel;
import com.sylavik.mall.model.MallGoodListModel;
import com.sylavik.mall.model.MallGoodsModel;
import com.sylavik.mall.model.MallTpyeModel;
import com.sylavik.mall.presenter.MallPresenter;
import com.sylavik.mall.view.MallListView;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity<MallListView> {
	/**
	 * Current result page. Every new query sets it back to 1, and only load-next (400004) raises
	 * it; it is copied into the bundle before each request.
	 */
	private int page = 1;
	/**
	 * Sort value sent until the view reports another one through code 10003.
	 */
	private String sort = "0_0";
	private String keywords = "";
	private CloumnModel cloumnModel;
	private Bundle bundle;
	/**
	 * Attribute values the user has selected. When the list is non-empty, requests go through the
	 * attribute-based query, and its ids fill "curAttr".
	 */
	private List<AttriValueModel> attriValueModels;
	/**
	 * Tag written as "adapterType" into every result bundle passed to the list view.
	 */
	public static final String MALL_GOOD = "mallGood"; 
	/**
	 * 数据操作
	 */
	private BaseDataHelp dataHelp = new BaseDataHelp() {

		// Handles each view event by its code. Most branches reset the page, clear the presenter
		// and request the list again with the same bundle.
		public void doAction(int type, Object obj) {
			switch (type) {
			case 200001: // 返回
				finish();
				break;
			case 10005: // 分类
				// obj must be a numeric string, or Integer.parseInt throws before any state
				// changes.
				bundle.putInt("classifyId", Integer.parseInt(obj.toString()));
				page = 1;
				bundle.putInt("page", page);
				presenter.clear();
				bundle.putString("curAttr", "");
				keywords = "";
				bundle.putString("keywords", keywords);
				// This only asks for the new category's attributes for the view. The size check
				// below still uses the selection that is current now.
				getGoodAttribute(obj.toString());
				if (attriValueModels.size() > 0)
					getMallGoodsByAttribute(400002,bundle);
				else
					getMallGoods(400002,bundle);
				break;
			case 10008: // 搜索
				Intent intent = new Intent(MallActivity.this,
						MallSearchActivity.class);
				intent.putExtra("classifyId", cloumnModel.id);
				startActivity(intent);
				break;
			case 10007: // 排序
				page = 1;
				bundle.putInt("page", page);
				alertDialog.show();
				presenter.clear();
				if (attriValueModels.size() > 0)
					getMallGoodsByAttribute(400002,bundle);
				else
					getMallGoods(400002,bundle);
				break;
			case 10003: // 排序
				sort = (String) obj;
				bundle.putString("sort", sort);
				page = 1;
				bundle.putInt("page", page);
				alertDialog.show();
				presenter.clear();
				if (attriValueModels.size() > 0)
					getMallGoodsByAttribute(400002,bundle);
				else
					getMallGoods(400002,bundle);
				break;
			case 10004:// 商品属性
				AttriValueModel model = (AttriValueModel) obj;
				// Toggles the value, so picking it twice removes it. Matching relies on
				// AttriValueModel's equals.
				if (attriValueModels.contains(model))
					attriValueModels.remove(model);
				else
					attriValueModels.add(model);
				// Joins the selected ids with "-"; for example, ids 3 then 7 give "3-7". No
				// request is sent here, so the filter applies on the next refresh, sort or
				// category change.
				String curAttr = "";
				for (AttriValueModel attriValueModel : attriValueModels) {
					if (curAttr.length() > 0)
						curAttr += "-" + attriValueModel.id;
					else
						curAttr += attriValueModel.id;
				}
				bundle.putString("curAttr", curAttr);
				break;
			case 400004: // 加载下一页
				// The page is raised before the request, so the bundle asks for the next page; the
				// reply comes back under 400004 and is appended by the list view.
				page++;
				presenter.clear();
				bundle.putInt("page", page);
				if (attriValueModels.size() > 0)
					getMallGoodsByAttribute(type, bundle);
				else
					getMallGoods(type, bundle);
				break;
			case 400006: // 刷新
				page = 1;
				presenter.clear();
				bundle.putInt("page", page);
				if (attriValueModels.size() > 0)
					getMallGoodsByAttribute(type, bundle);
				else
					getMallGoods(type, bundle);
				break;
			case 400034: // 广告点击
				HomeAdModel homeAdModel = (HomeAdModel) obj;
				adOnclick(homeAdModel);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected Class<MallListView> getVClass() {
		return MallListView.class;
	}

	@Override
	protected void setViewDataHelp() {
		// Gives the view this activity and the data helper, which is how view events reach
		// doAction.
		view.setContext(this);
		view.setDataHelp(dataHelp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle and the selection list must exist before any view event arrives, because
		// every doAction branch writes to them.
		bundle = new Bundle();
		cloumnModel = new CloumnModel();
		if (getIntent().getStringExtra("search") != null)
			keywords = getIntent().getStringExtra("search");
		// Uses the id of a freshly constructed CloumnModel as the starting category.
		bundle.putInt("classifyId", cloumnModel.id);
		bundle.putInt("page", page);
		bundle.putString("keywords", keywords);
		bundle.putString("sort", sort);
		attriValueModels = new ArrayList<AttriValueModel>();
		((MallListView) view).baseListView.onDataChange(400001, cloumnModel);
		// The presenter is created only here, so the three requests below must come after this
		// line.
		presenter = new MallPresenter(this);
		getGoodType();
		getGoodAttribute("");
		getAd("index_store",400050,10);
		// When both extras are present, the view gets the same 400051 event as a tap on a category
		// ad; link_id falls back to 0.
		if(getIntent().hasExtra("classifyId")&&getIntent().hasExtra("link_name")){
			HomeAdModel homeAdModel = new HomeAdModel();
			homeAdModel.link_id = getIntent().getIntExtra("classifyId",0);
			homeAdModel.link_name = getIntent().getStringExtra("link_name");
			view.onDataChange(400051, homeAdModel);
		}
	}

	/**
	 * 获取商品类别
	 */
	private void getGoodType() {
		BaseRequestListenter<ResponseModel<List<MallTpyeModel>>> listenter = new BaseRequestListenter<ResponseModel<List<MallTpyeModel>>>() {
			@Override
			public void onComlete(
					ResponseModel<List<MallTpyeModel>> response,
					int requestType) {
				super.onComlete(response,
						requestType);
				// Puts an "all categories" entry with id "0" before the server's list; for
				// example, 5 categories from the server give 6 entries.
				if (response != null && response.status == 1) {
					MallTpyeModel mallTpyeAll = new MallTpyeModel();
					mallTpyeAll.cname = "全部分类";
					mallTpyeAll.id = "0";
					List<MallTpyeModel> list = new ArrayList<MallTpyeModel>();
					list.add(mallTpyeAll);
					for (MallTpyeModel baby : response.data) {
						list.add(baby);
					}
					view.onDataChange(
							10002,
							list);
				}
			}
		};
		((MallPresenter) presenter).getMallGoodType(listenter,
				10002);
	}

	/**
	 * 获取商品属性
	 */
	private void getGoodAttribute(String classifyId) {
		BaseRequestListenter<ResponseModel<List<AttributeModel>>> listenter = new BaseRequestListenter<ResponseModel<List<AttributeModel>>>() {
			@Override
			public void onComlete(ResponseModel<List<AttributeModel>> response, int requestType) {
				super.onComlete(response, requestType);
				// Checks only for a null response, so the attribute data goes to the view whatever
				// the status, and may be null.
				if (response != null)
					view.onDataChange(10006, response.data);
			}
		};
		((MallPresenter) presenter).getAttribute(classifyId, listenter, 10002);
	}

	/**
	 * 根据属性获取商品列表
	 * 
	 * @param bundle
	 */
	private void getMallGoodsByAttribute(final int type,final Bundle bundle) {
		alertDialog.show();
		((MallPresenter) presenter).getMallGoodsByAttribute(bundle, type,getGoodListRequestListenter);
	}

	/**
	 * 获取商品列表
	 * 
	 * @param bundle
	 */
	private void getMallGoods(final int type,Bundle bundle) {
		alertDialog.show();
		((MallPresenter) presenter).getMallGoods(bundle, type,getGoodListRequestListenter);
	}

	/**
	 * Shared reply handler for both list requests. requestType picks the branch: 400002 is the
	 * first load, 400004 the next page, 400006 a refresh.
	 */
	BaseRequestListenter<ResponseModel<MallGoodListModel>> getGoodListRequestListenter = new BaseRequestListenter<ResponseModel<MallGoodListModel>>() {
		@Override
		public void onComlete(
				ResponseModel<MallGoodListModel> response,
				int requestType) {
			// Dismissed first so the dialog closes on every path below.
			alertDialog.dismiss();
			// A missing response or data is sent as 400002 with null data whatever the request
			// type, so the view shows an empty first page.
			if (response == null || response.data == null) {
				Bundle resultBundle = new Bundle();
				resultBundle.putString("adapterType", MALL_GOOD);
				resultBundle.putParcelableArrayList("data", null);
				((MallListView) view).baseListView.onDataChange(
						400002, resultBundle);
				return;
			}
			MallGoodListModel mallGoodsModel = response.data;
			switch (requestType) {
			case 400002:
				if (response.status == 1) {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("adapterType", MALL_GOOD);
					resultBundle.putParcelableArrayList("data",
							(ArrayList) mallGoodsModel.goods);
					((MallListView) view).baseListView.onDataChange(
							400002, resultBundle);
					((MallListView) view).baseListView
					.setOnItemClickListenter(new View.OnClickListener() {
						
						public void onClick(View v) {
							// Each item view's tag must be the MallGoodsModel it shows.
							MallGoodsModel goodsModel = (MallGoodsModel) v.getTag();
							intent = new Intent(MallActivity.this,MallGoodDetailActivity.class);
							intent.putExtra("mainGoodsMdf", goodsModel.mainGoodsMdf);
							startActivity(intent);
						}
					});
				} else {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("adapterType", MALL_GOOD);
					resultBundle.putParcelableArrayList("data", null);
					((MallListView) view).baseListView.onDataChange(
							400002, resultBundle);
				}
				break;
			case 400004:
				if (response.status == 1) {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("adapterType", MALL_GOOD);
					resultBundle.putParcelableArrayList("data",
							(ArrayList) mallGoodsModel.goods);
					((MallListView) view).baseListView.onDataChange(
							400004, resultBundle);
				} else {
					((MallListView) view).baseListView.onDataChange(
							400010, null);
				}
				break;
			case 400006:
				if (response.status == 1) {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("adapterType", MALL_GOOD);
					resultBundle.putParcelableArrayList("data",
							(ArrayList) mallGoodsModel.goods);
					((MallListView) view).baseListView.onDataChange(
							400006, resultBundle);
					((MallListView) view).baseListView
							.setOnItemClickListenter(new View.OnClickListener() {
								
								public void onClick(View v) {
									MallGoodsModel goodsModel = (MallGoodsModel) v.getTag();
									intent = new Intent(MallActivity.this,MallGoodDetailActivity.class);
									intent.putExtra("mainGoodsMdf", goodsModel.mainGoodsMdf);
									startActivity(intent);
								}
							});
				} else {
					Bundle resultBundle = new Bundle();
					resultBundle.putString("adapterType",MALL_GOOD);
					resultBundle.putParcelableArrayList("data",
							null);
					((MallListView) view).baseListView.onDataChange(
							400002, resultBundle);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String json, int requestType) {
			// A failed next page gets 400010, while a failed first load or refresh gets 400008
			// with a network error message for the view.
			super.onError(json, requestType);
			alertDialog.dismiss();
			switch (requestType) {
			case 400004:
				((MallListView) view).onDataChange(400010,null);
				break;
			case 400006:
			case 400002:
				((MallListView) view).onDataChange(400008,"请求数据失败,请检查网络");
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Asks for ads for a place; type is the request code the reply comes back under. The two zeros
	 * are passed to the presenter unchanged.
	 */
	private void getAd(String place,final int type,int pageSize){
		presenter.getAd(place, 0, 0, type, pageSize, new BaseRequestListenter<ResponseModel<List<HomeAdModel>>>(){
			@Override
			public void onComlete(ResponseModel<List<HomeAdModel>> response, int requestType) {
				super.onComlete(response, requestType);
				alertDialog.dismiss();
				// Ads reach the view only when the status is 1 and the data is non-null, keyed by
				// the request code (400050 from onCreate).
				if (response != null && response.status == 1) {
					if(response.data != null){
						((MallListView) view).onDataChange(requestType, response.data);
					}
				}
			}
			@Override
			public void onError(String json, int requestType) {
				super.onError(json, requestType);
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * Opens the target for an ad by its ad_type, which must be non-null. Any type not matched here
	 * does nothing.
	 */
	private void adOnclick(HomeAdModel homeAdModel){
		if(homeAdModel.ad_type.equals("goods")){
			intent = new Intent(this,MallGoodDetailActivity.class);
			// The goods screen gets link_id as a string (42 becomes "42"); the other screens get
			// it as an int.
			intent.putExtra("goodsId", homeAdModel.link_id+"");
			startActivity(intent);
		}else if(homeAdModel.ad_type.equals("classify")){
			// A category ad does not leave this screen; the view handles it as event 400051.
			view.onDataChange(400051, homeAdModel);
		}else if(homeAdModel.ad_type.equals("brand")){
			intent = new Intent(this,BrandMessageDetailActivity.class);
			intent.putExtra("brandId", homeAdModel.link_id);
			startActivity(intent);
		}else if(homeAdModel.ad_type.equals("company")){
			intent = new Intent(this, CompanyDetailActivity.class);
			intent.putExtra("id", homeAdModel.link_id);
			startActivity(intent);
		}else if(homeAdModel.ad_type.equals("article")){
			intent = new Intent(this, BaseArticleDetailActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("articleId", homeAdModel.link_id);
			intent.putExtra("commentType", 10);
			startActivity(intent);
		}else if(homeAdModel.ad_type.equals("hyperlink")){
			// Opens the ad's url with whatever app handles ACTION_VIEW; startActivity throws if no
			// app can handle it.
			Uri uri = Uri.parse(homeAdModel.url); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

}
