/*
 * Shows the user's collected items as a paged list with two tabs, "商品" (id 20) and "供求" (id 30),
 * all fetched through UserPresenter.getMyCollect. The tag sent with each request decides how the
 * answer is applied. 400002 fills a tab's first page and attaches the row click handlers. 400004
 * appends the next page. 400006 reloads page 1. The fields id and page are shared state: dataHelp
 * changes them before each request. Removing an item calls collect, and on success that triggers a
 * 400006 reload through dataHelp.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseArticleDetailActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.mall.MallGoodDetailActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.selloffer.SellOfferDetailActivity;
import com.sylavik.user.adapter.MyCollectAdapter;
import com.sylavik.user.model.MyCollectModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity<BaseListView>{

	/**
	 * Holds the tab list. The position of each child is the index the view sends with action
	 * 400003.
	 */
	private CloumnModel cloumnModel;
	/**
	 * Id of the selected tab, sent with every list request. It starts as 20, the first tab.
	 */
	private int id;
	/**
	 * Page number counting from 1. It returns to 1 on a tab switch or reload and goes up by one
	 * for each load-more.
	 */
	private int page=1;
	public static final String MY_COLLECT = "collect";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.presenter = new UserPresenter(this);
		this.view.setTitle("我的收藏");
		this.view.setRightButtonGone();
		
		cloumnModel = new CloumnModel();
		cloumnModel.children = new ArrayList<CloumnModel>();
		
		CloumnModel mallGoodModel = new CloumnModel();
		mallGoodModel.cname = "商品";
		mallGoodModel.id = 20;
		cloumnModel.children.add(mallGoodModel);
		
		CloumnModel sellOffer = new CloumnModel();
		sellOffer.cname = "供求";
		sellOffer.id = 30;
		cloumnModel.children.add(sellOffer);
		
		this.id = mallGoodModel.id;
		
		// The view gets the tabs before the first list request is sent.
		this.view.onDataChange(400001, cloumnModel);
		

		((UserPresenter)presenter).getMyCollect(id, page, 400002, getListRequestListenter);
		
	}
	
	/**
	 * 获取当前栏目的列表数据
	 */
	BaseRequestListenter<ResponseModel<List<MyCollectModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<MyCollectModel>>>(){
		
		public void onComlete(ResponseModel<List<MyCollectModel>> t, int tag) {
			alertDialog.dismiss();
			// The tag given to getMyCollect comes back here and picks how the page is shown.
			switch (tag) {
			case 400002://获取列表数据
				if (t.status==1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", MyCollectActivity.MY_COLLECT);
					bundle.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400002, bundle);
					((MyCollectAdapter)view.getAdapter()).onclickListenter = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Each clicked row view carries its MyCollectModel as its tag.
							MyCollectModel myCollectModel = (MyCollectModel) v.getTag();
							// collect_type picks the detail screen. 10 and 40 open the article
							// screen with comment types 10 and 30. 20 opens goods detail with
							// keyWord. 30 opens supply detail with keyWord as type and link_id as
							// id.
							switch (myCollectModel.collect_type) {
							case 10:
								intent = new Intent(MyCollectActivity.this, BaseArticleDetailActivity.class);
								intent.putExtra("title", "资讯详情");
								intent.putExtra("articleId", myCollectModel.link_id);
								intent.putExtra("commentType", 10);
								startActivity(intent);
								break;
							case 20:
								intent = new Intent(MyCollectActivity.this, MallGoodDetailActivity.class);
								intent.putExtra("mainGoodsMdf", myCollectModel.keyWord);
								startActivity(intent);
								break;
							case 30:
								intent = new Intent(MyCollectActivity.this, SellOfferDetailActivity.class);
								intent.putExtra("type", myCollectModel.keyWord);
								intent.putExtra("id", myCollectModel.link_id);
								startActivity(intent);
								break;
							case 40:
								intent = new Intent(MyCollectActivity.this, BaseArticleDetailActivity.class);
								intent.putExtra("title", "展会详情");
								intent.putExtra("articleId", myCollectModel.link_id);
								intent.putExtra("commentType", 30);
								startActivity(intent);
								break;

							}
						}
					};
					
					((MyCollectAdapter)view.getAdapter()).delOnclickListener = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MyCollectModel myCollectModel = (MyCollectModel) v.getTag();
							// Only types 20 and 30 can be removed. Rows of other types ignore the
							// delete click.
							switch (myCollectModel.collect_type) {
							case 20://商品
								collect(myCollectModel.link_id+"", 20);
								break;
							case 30://供求
								collect(myCollectModel.link_id+"", 30);
								break;
							}
						}
					};
				}
				break;
			case 400004:
				if (t.status==1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", MyCollectActivity.MY_COLLECT);
					bundle.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400004, bundle);
				}else {
					// If a load-more answer is not status 1, the view gets 400010, the same signal
					// as a load-more network failure.
					view.onDataChange(400010, null);
				}
				break;
			case 400006:
				if (t.status==1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", MyCollectActivity.MY_COLLECT);
					bundle.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400006, bundle);
					view.needOnItemClickListenter();
				}
				break;
			}
		};
		
		public void onError(String info, int tag) {
			alertDialog.dismiss();
			super.onError(info, tag);
			// Both full-list loads report the network message under 400008. A failed load-more
			// sends only 400010.
			switch (tag) {
			case 400002:
			case 400006:
				view.onDataChange(400008, "请求数据失败,请检查网络");
				break;
			case 400004:
				view.onDataChange(400010, null);
				break;
			}
		};
	};
	
	
	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void setViewDataHelp() {
		this.view.setDataHelp(dataHelp);
	}

	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object object) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 400003:
				// object is the tab position. Example: position 1 selects id 30, and page 1 is
				// requested with tag 400002.
				page=1;
				id = cloumnModel.children.get((Integer) object).id;
				presenter.clear();
				
				((UserPresenter)presenter).getMyCollect(id, page, 400002, getListRequestListenter);
				break;
				
			case 400004://加载更多
				// Example: after page 1 is shown, the first load-more asks for page 2 of the same
				// tab id.
				page++;
				presenter.clear();
				((UserPresenter)presenter).getMyCollect(id, page, 400004, getListRequestListenter);
				break;
			case 400006://重新获取数据
				// Reloads only when object is not null. collect sends 1 here after a successful
				// removal.
				if (object!=null) {
					page = 1;
					
					presenter.clear();
					
					((UserPresenter)presenter).getMyCollect(id, page, 400006, getListRequestListenter);
				}
				break;
			}
		}
	};
	
	/**
	 * 取消收藏
	 */
	private void collect(String id,int type) {
		// The id arrives as a string and is parsed back to int. A non-numeric string would throw
		// NumberFormatException.
		this.presenter.collect(Integer.parseInt(id), type, 10002, new BaseRequestListenter<ResponseModel<String>>(){

			@Override
			public void onComlete(ResponseModel<String> t, int tag) {
				super.onComlete(t, tag);
				alertDialog.dismiss();
				if (t!=null&&t.status==1) {
					// Re-fetches page 1 of the current tab through the same path as a user reload.
					dataHelp.sendAction(400006, 1);
				}
			}
			
			@Override
			public void onError(String info, int tag) {
				super.onError(info, tag);
				alertDialog.dismiss();
				// A failed removal reports under 500003 and leaves the list as it is.
				view.onDataChange(500003, "请求数据失败,请检查网络");
			}
		});
	}
	
}
