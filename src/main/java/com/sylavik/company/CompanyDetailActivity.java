/*
 * Shows a company page with three tabs (profile, products and news), built as a CloumnModel whose
 * children have ids 10, 20 and 30 and handed to the list view. onCreate loads the company detail.
 * Tab choice, paging, refresh, search and clicks then arrive as numbered actions in dataHelp,
 * which uses the current tab id to choose between the goods and news requests and keeps a page
 * counter for each. Both list loaders read the company id from the "id" intent extra. They also
 * pass a code (400002 for a first load, 400004 for the next page, 400006 for a refresh) that comes
 * back to the listener and decides how the view is updated.
 */
package com.sylavik.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.company.model.CompanyDetailModel;
import com.sylavik.company.model.CompanyGoodModel;
import com.sylavik.company.model.CompanyMessageModel;
import com.sylavik.company.presenter.CompanyPresenter;
import com.sylavik.company.view.CompanyDetailView;
import com.sylavik.mall.MallGoodDetailActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailActivity extends BaseActivity<CompanyDetailView> {

	/**
	 * Tab list. The order of its children matches the index that arrives with action 400003.
	 */
	private CloumnModel cloumnModel;
	
	/**
	 * Goods page counter: starts at 1, is incremented on 400004, and is reset to 1 on a refresh or
	 * a new search.
	 */
	private int goodPage = 1;
	
	/**
	 * News page counter, kept separately so that switching tabs does not disturb the other list's
	 * paging.
	 */
	private int messagePage = 1;
	
	/**
	 * The currently selected tab id (10, 20 or 30), not the company id, which always comes from
	 * the intent.
	 */
	private int id = 0;

	/**
	 * Sent with every goods request. It is set only by action 500001 while the products tab is
	 * active, and it stays set when the user switches tabs.
	 */
	private String keywords = "";//查询关键字
	
	@Override
	protected Class<CompanyDetailView> getVClass() {
		return CompanyDetailView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// presenter must be assigned before getDetail runs, because getDetail casts it to
		// CompanyPresenter.
		presenter = new CompanyPresenter(this);
		
		cloumnModel = new CloumnModel();
		cloumnModel.children = new ArrayList<CloumnModel>();
		
		CloumnModel cloumn = new CloumnModel();
		cloumn.cname = "企业简介";
		cloumn.id = 10;
		cloumnModel.children.add(cloumn);
		
		cloumn = new CloumnModel();
		cloumn.cname = "企业产品";
		cloumn.id = 20;
		cloumnModel.children.add(cloumn);
		
		cloumn = new CloumnModel();
		cloumn.cname = "企业动态";
		cloumn.id = 30;
		cloumnModel.children.add(cloumn);
		// 400001 hands the tab model to the list view. Setting id to 10 afterwards matches the
		// first tab, which starts out selected.
		view.baseListView.onDataChange(400001, cloumnModel);
		view.baseListView.needOnItemClickListenter();
		view.baseListView.dismissHead();
		id = 10;
		getDetail();
	}

	/**
	 * Shows the dialog and dismisses it on both completion and error. The local id shadows the tab
	 * field and holds the intent's company id, which defaults to 0.
	 */
	private void getDetail() {
		alertDialog.show();
		CompanyPresenter cpresenter = (CompanyPresenter) presenter;
		int id = getIntent().getIntExtra("id", 0);
		BaseRequestListenter<ResponseModel<CompanyDetailModel>> baseRequestListenter = new BaseRequestListenter<ResponseModel<CompanyDetailModel>>()
		{
			@Override
			public void onComlete(ResponseModel<CompanyDetailModel> info,int  p) {
				super.onComlete(info, p);
				alertDialog.dismiss();
				// The detail is forwarded under 500004 only when both the response and its data
				// are present.
				if (info != null && info.data != null) {
					view.onDataChange(500004, info.data);
				}
			}

			@Override
			public void onError(String error,int  p) {
				super.onError(error, p);
				alertDialog.dismiss();
			}
		};
		cpresenter.getDetail(id, baseRequestListenter, 500004);
	}


	/**
	 * init is echoed back as p in the listener, so one request method serves first load, next page
	 * and refresh.
	 */
	private void getGoodList(int init) {
		CompanyPresenter cpresenter = (CompanyPresenter) presenter;

		int id = getIntent().getIntExtra("id", 0);

		BaseRequestListenter<ResponseModel<List<CompanyGoodModel>>> baseRequestListenter = new BaseRequestListenter<ResponseModel<List<CompanyGoodModel>>>()
		{
			@Override
			public void onComlete(ResponseModel<List<CompanyGoodModel>> info,int  p) {
				alertDialog.dismiss();
				Bundle bundle;
				switch (p) {
				case 400002 :
					
					// Results are shown only when status is 1 and data is present. The list is
					// wrapped in a Bundle with adapterType COMPANY_GOOD, so the list view knows
					// which kind of rows it receives.
					if (info.status == 1 && info.data != null) {
						bundle = new Bundle();
						bundle.putString("adapterType", COMPANY_GOOD);
						// data must be an ArrayList of Parcelable items at runtime, or the Bundle
						// cannot carry it.
						bundle.putParcelableArrayList("data", (ArrayList) info.data);
						view.baseListView.onDataChange(400002,bundle);
						view.baseListView.needOnItemClickListenter();
					}
					break;
				case 400004 : 
					if (info.status == 1 && info.data != null) {
						bundle = new Bundle();
						bundle.putString("adapterType", COMPANY_GOOD);
						bundle.putParcelableArrayList("data", (ArrayList) info.data);
						view.baseListView.onDataChange(400004,bundle);
					} else {
						// A failed or empty next page sends 400010 to the outer view, matching the
						// 400010 sent to the list view when the same request fails on the network.
						view.onDataChange(400010, null);
					}
					break;
				case 400006 :
					if (info.status == 1 && info.data != null) {
						bundle = new Bundle();
						bundle.putString("adapterType", COMPANY_GOOD);
						bundle.putParcelableArrayList("data", (ArrayList) info.data);
						view.baseListView.onDataChange(400006,bundle);
						view.baseListView.needOnItemClickListenter();
					} 
					break;

				default:
					break;
				}
			}

			@Override
			public void onError(String error,int  p) {
				alertDialog.dismiss();
				super.onError(error, p);
				switch (p) {
				case 400002:
				// A failed first load and a failed refresh both show the same network message
				// through 400008.
				case 400006:
					view.baseListView.onDataChange(400008, "请求数据失败,请检查网络");
					break;
				case 400004 :
					view.baseListView.onDataChange(400010, null);
					break;
				default:
					break;
				}
			}
		};
		cpresenter.getGoodList(id,keywords, goodPage, baseRequestListenter,init);
	}

	/**
	 * Mirrors getGoodList but sends no keywords, uses messagePage, and tags its Bundle as
	 * COMPANY_MESSAGE.
	 */
	private void getMessageList(int init) {
		CompanyPresenter cpresenter = (CompanyPresenter) presenter;

		int id = getIntent().getIntExtra("id", 0);

		BaseRequestListenter<ResponseModel<List<CompanyMessageModel>>> baseRequestListenter = new BaseRequestListenter<ResponseModel<List<CompanyMessageModel>>>()
		{
			@Override
			public void onComlete(ResponseModel<List<CompanyMessageModel>> info,int  p) {
				alertDialog.dismiss();
				Bundle bundle;
				switch (p) {
				case 400002 :
					if (info.status == 1 && info.data != null) {

						bundle = new Bundle();
						bundle.putString("adapterType", COMPANY_MESSAGE);
						bundle.putParcelableArrayList("data", (ArrayList) info.data);
						view.baseListView.onDataChange(400002,bundle);
						view.baseListView.needOnItemClickListenter();
					}
					break;
				case 400004 : 
					if (info.status == 1 && info.data != null) {
						bundle = new Bundle();
						bundle.putString("adapterType", COMPANY_MESSAGE);
						bundle.putParcelableArrayList("data", (ArrayList) info.data);
						view.baseListView.onDataChange(400004,bundle);
					} else {
						view.onDataChange(400010, null);
					}
					break;
				case 400006 :
					if (info.status == 1 && info.data != null) {
						bundle = new Bundle();
						bundle.putString("adapterType", COMPANY_MESSAGE);
						bundle.putParcelableArrayList("data", (ArrayList) info.data);
						view.baseListView.onDataChange(400006,bundle);
						view.baseListView.needOnItemClickListenter();
					} 
					break;

				default:
					break;
				}
			}

			@Override
			public void onError(String error,int  p) {
				alertDialog.dismiss();
				super.onError(error, p);
				switch (p) {
				case 400002:
				case 400006:
					view.baseListView.onDataChange(400008, "请求数据失败,请检查网络");
					break;
				case 400004 :
					view.baseListView.onDataChange(400010, null);
					break;
				default:
					break;
				}
			}
		};
		cpresenter.getMessageList(id, messagePage, baseRequestListenter,init);
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	/**
	 * Receives numbered actions from the view and routes each one by the current tab id.
	 */
	private BaseDataHelp dataHelp = new BaseDataHelp(){

		@Override
		public void doAction(int what, Object obj) {
			switch (what) {
			case 400003:

				// obj is the tab index. For example, index 1 picks the child with id 20, which
				// loads products.
				id = cloumnModel.children.get((Integer) obj).id;
				if (id == 10) {
					// The profile tab only shows the detail area. Its data was already loaded once
					// in onCreate.
					view.dismissDetail(View.VISIBLE);
				} else if (id == 20) {
					// showSearchBar is called only when the bar's state differs from the one
					// wanted, so here it acts as a toggle: shown for products, hidden for news.
					if (!view.baseListView.isShowSearchBar) {
						view.baseListView.showSearchBar();
					}
					getGoodList(400002);
					view.dismissDetail(View.GONE);
				} else if (id == 30)
				{
					if (view.baseListView.isShowSearchBar) {
						view.baseListView.showSearchBar();
					}
					view.dismissDetail(View.GONE);
					getMessageList(400002);
				}
				break;

			// Any tab other than 20, including 10, falls through to the news branch.
			case 400004:
				if (id == 20) {
					goodPage++;
					presenter.clear();
					getGoodList(what);
				} else {
					messagePage++;
					presenter.clear();
					getMessageList(what);
				}
				break;
			// obj is the clicked row's model, and it is cast according to the current tab.
			case 400005 : 
				if (id == 20) {
					CompanyGoodModel cgm = (CompanyGoodModel) obj;
					intent = new Intent(CompanyDetailActivity.this, MallGoodDetailActivity.class);
					intent.putExtra("mainGoodsMdf", cgm.mainGoodsMdf);
					startActivity(intent);
				} else {
					CompanyMessageModel cgm = (CompanyMessageModel) obj;
					intent = new Intent(CompanyDetailActivity.this, CompanyMessageDetailActivity.class);
					intent.putExtra("newsId", cgm.id);
					startActivity(intent);
				}
				break;
			// A refresh resets the active tab's page to 1 before reloading it.
			case 400006 : 
				if (id == 20) {
					goodPage = 1;
					presenter.clear();
					getGoodList(400006);
				} else {
					messagePage = 1;
					presenter.clear();
					getMessageList(what);
				}
				break;
			case 200001 : 
				finish();
				break;
			// Search applies only on the products tab. It stores the keywords, resets the page and
			// reloads as a first load.
			case 500001:
				if(id == 20) {
					keywords = obj.toString();
					goodPage = 1;
					presenter.clear();
					getGoodList(400002);
				}
				break;
			case 1001 :
				intent = new Intent(CompanyDetailActivity.this,EnlargerImageActivity.class);
				// obj must contain at least one "-", or reading ss[1] throws. A url that itself
				// contains "-" would be cut short.
				String[] ss = obj.toString().split("-");
				intent.putExtra("url", ss[0]);
				intent.putExtra("intro", ss[1]);
				startActivity(intent);
			}
		}
	};


	/**
	 * Values for the adapterType key placed in each Bundle sent to the list view.
	 */
	public static final String COMPANY_GOOD = "companyGood";
	public static final String COMPANY_MESSAGE = "companyMessage";
	
	@Override
	protected void onRestart() {
		// When Constant's isADD flag is set, returning to this screen refreshes the current tab
		// through action 400006. The flag is not cleared here.
		if(Constant.getInstance().isADD){
			dataHelp.sendAction(400006, null);
		}
		super.onRestart();
	}
}
