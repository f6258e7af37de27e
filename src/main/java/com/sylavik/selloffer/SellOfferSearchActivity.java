/*
 * Shows a searchable list of supply-and-demand entries for the category id passed in the starting
 * intent. onCreate creates a SellOfferPresenter and seeds the list view with an empty column
 * model. View events reach dataHelp: a search key resets page to 1 and requests with tag 400002,
 * and load-more increments page and requests with tag 400004. getListRequestListenter reads the
 * tag back, wraps returned data in a Bundle marked SELL_OFFER_LIST and passes it to the list view.
 * searchText and page are shared state, so load-more continues the last search.
 */
package com.sylavik.selloffer;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.selloffer.model.SellOfferListModel;
import com.sylavik.selloffer.presenter.SellOfferPresenter;
import com.sylavik.selloffer.view.SellOfferSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *供求信息搜索
 *
 */
public class SellOfferSearchActivity extends	BaseActivity<SellOfferSearchView>{
	
	/**
	 * Carries the category id from the intent plus an empty children list, and is handed to the
	 * list view as its initial data under code 400001.
	 */
	private CloumnModel cloumnModel;
	/**
	 * 1-based page number: reset to 1 by each search and raised by one on each load-more.
	 */
	private int page=1;
	/**
	 * Used both as the list filter in getList and as the "type" extra sent to the detail screen.
	 */
	private int id=0;
	/**
	 * Last submitted search key, reused by load-more so further pages match the current search.
	 */
	private String searchText="";
	
	public static final String SELL_OFFER_LIST="sellOffer";

	@Override
	protected Class<SellOfferSearchView> getVClass() {
		return SellOfferSearchView.class;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		presenter=new SellOfferPresenter(this);
		
		cloumnModel=new CloumnModel();
		// A missing "id" extra gives 0.
		cloumnModel.id=getIntent().getIntExtra("id", 0);
		cloumnModel.children=new ArrayList<CloumnModel>();
		view.baseListView.onDataChange(400001, cloumnModel);
		view.baseListView.needOnItemClickListenter();
		view.baseListView.dismissHead();
		id=cloumnModel.id;
		
	}
	@Override
	protected void setViewDataHelp() {
		this.view.setDataHelp(dataHelp);	
	}
	
	private BaseDataHelp dataHelp=new BaseDataHelp() {
		
		@Override
		public void doAction(int what, Object obj) {
			switch (what) {
			
			// go back
			case 200001:
				finish();
				break;
				
			// list item clicked
			case 400005:
				// The detail screen opens only when isLogin() returns true; otherwise the click
				// does nothing here.
				if(isLogin()){
					SellOfferListModel listModel=(SellOfferListModel) obj; 
					intent=new Intent(SellOfferSearchActivity.this,SellOfferDetailActivity.class);
					intent.putExtra("type", id);
					intent.putExtra("id", listModel.id);
					startActivity(intent);
				}
				break;
				
			// load more
			case 400004:
				// Raised before the request, so right after a search (page 1) the first load-more
				// asks for page 2.
				page++;
				presenter.clear();
				((SellOfferPresenter)presenter).getList(id,searchText,page,getListRequestListenter, what);
				break;
				
			// search key entered
			case 500001:
				// The loading dialog is dismissed in both onComlete and onError.
				alertDialog.show();
				searchText=obj.toString();
				page=1;
				((SellOfferPresenter)presenter).getList(id,searchText,page,getListRequestListenter, 400002);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Serves every list request; TAG is the tag given to getList and picks how the result is
	 * applied.
	 */
	BaseRequestListenter<ResponseModel<List<SellOfferListModel>>> getListRequestListenter=new  BaseRequestListenter<ResponseModel<List<SellOfferListModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<SellOfferListModel>> result,
				int TAG) {
			alertDialog.dismiss();
			switch (TAG) {
			case 400002:
				if(result.status==1){
					Bundle bundle=new Bundle();
					bundle.putString("adapterType", SELL_OFFER_LIST);
					bundle.putParcelableArrayList("data", (ArrayList)result.data);
					view.baseListView.onDataChange(400002, bundle);
					view.baseListView.needOnItemClickListenter();
				}
				break;
				
			case 400004:
				if(result.status==1){
					Bundle bundle=new Bundle();
					bundle.putString("adapterType", SELL_OFFER_LIST);
					bundle.putParcelableArrayList("data", (ArrayList)result.data);
					view.baseListView.onDataChange(400004, bundle);
				}else{
					view.onDataChange(400010, null);
				}
				break;
				
			case 400006:
				if(result.status==1){
					Bundle bundle=new Bundle();
					bundle.putString("adapterType", SELL_OFFER_LIST);
					bundle.putParcelableArrayList("data", (ArrayList)result.data);
					view.baseListView.onDataChange(400006, bundle);
					view.baseListView.needOnItemClickListenter();
				}
				break;
				
			default:
				break;
			}
			
		}		
		@Override
		public void onError(String error, int TAG) {
			alertDialog.dismiss();
			super.onError(error, TAG);
			switch (TAG) {
			case 400002:
				// The view gets code 400008 with a text telling the user the data request failed
				// and to check the network.
				view.baseListView.onDataChange(400008, "请求数据失败,请检查网络");
				break;
				
			case 400006:
				view.baseListView.onDataChange(400008, "请求数据失败,请检查网络");
				break;
				
			case 400004:
				view.baseListView.onDataChange(400010, null);
				break;	

			default:
				break;
			}
		}
	};

}
