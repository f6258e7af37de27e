/*
 * Shows a paged list of activity goods for the "flag" intent extra and opens a goods detail screen
 * when a row is tapped. The view reports user actions to dataHelp, which sets the shared page
 * counter and asks HomePresenter for that page. The response comes back to
 * getGoodListRequestListenter tagged with the same action code, and that code decides how the rows
 * are handed to the view. The presenter must be created before the first request, because
 * getActivityList casts it to HomePresenter.
 */
package com.sylavik.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.home.presenter.HomePresenter;
import com.sylavik.mall.MallGoodDetailActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class SaleMoreActivity extends BaseActivity<BaseListView> {

	private CloumnModel cloumnModel;
	/**
	 * 1-based page index shared by dataHelp and getActivityList: next page raises it, and refresh
	 * puts it back to 1.
	 */
	private int page = 1;
	/**
	 * Stored under "adapterType" in every data bundle this screen sends to the view.
	 */
	public static final String ACTIVITY_GOOD = "activityGood";
	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int action, Object data) {
			switch (action) {
			// back button
			case 200001:
				finish();
				break;
			// load next page
			case 400004:
				// The counter goes up before the request, so the second next-page action after a
				// fresh load asks for page 3.
				page +=1;
				presenter.clear();
				getActivityList(page,action);
				break;
			// pull to refresh
			case 400006:
				// Refresh starts again at page 1, so later next-page loads count up from 1.
				page =1;
				presenter.clear();
				getActivityList(page,action);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cloumnModel = new CloumnModel();
		view.onDataChange(400001, cloumnModel);
		// Must come before getActivityList, which casts presenter to HomePresenter.
		presenter = new HomePresenter(this);
		// The first load uses action 400002, whose success path also installs the row click
		// listener.
		getActivityList(page,400002);
		view.setRightButtonGone();
		view.setTitle(getIntent().getStringExtra("title"));
		
	}

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
	// requests 10 items per page
	private void getActivityList(int page ,int action){
		((HomePresenter) presenter).getActivity(getIntent().getStringExtra("flag"),
				10, page,getGoodListRequestListenter, action);
	}

	/**
	 * Routes each response to the view by the action code of the request that produced it.
	 */
	BaseRequestListenter<ResponseModel<List<ActivityModel>>> getGoodListRequestListenter = new BaseRequestListenter<ResponseModel<List<ActivityModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<ActivityModel>> response,
				int action) {
			alertDialog.dismiss();
			// A null response or null data falls to the final else, which sends an empty 400002
			// bundle whatever the action was.
			if (null != response && null != response.data) {
				switch (action) {
				case 400002:
					if (response.status == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								ACTIVITY_GOOD);
						bundle.putParcelableArrayList("data",
								(ArrayList) response.data);
						view.onDataChange(400002, bundle);
						// Installed after the first load and after a refresh, not after a next
						// page; each row's tag must be an ActivityModel.
						view.setOnItemClickListenter(new View.OnClickListener() {
							
							@Override
							public void onClick(View clickedView) {
								ActivityModel model = (ActivityModel) clickedView.getTag();
								intent = new Intent(SaleMoreActivity.this,MallGoodDetailActivity.class);
								intent.putExtra("isActivity", true);
								intent.putExtra("actId", model.act_id);
								intent.putExtra("mainGoodsMdf", model.mainGoodsMdf);
								startActivity(intent);
							}
						});
					}else {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								ACTIVITY_GOOD);
						bundle.putParcelableArrayList("data",
								null);
						view.onDataChange(400002,
								bundle);
					}
					break;
				case 400004:
					if (response.status == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								ACTIVITY_GOOD);
						bundle.putParcelableArrayList("data",(ArrayList) response.data);
						view.onDataChange(action,
								bundle);
					}else {
						// A failed next page sends 400010 with no bundle rather than a null list.
						view.onDataChange(400010,
								null);
					}
					break;			
				case 400006:
					if (response.status == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								ACTIVITY_GOOD);
						bundle.putParcelableArrayList("data",(ArrayList) response.data);
						view.onDataChange(action,bundle);
						view.setOnItemClickListenter(new View.OnClickListener() {
							
							@Override
							public void onClick(View clickedView) {
								ActivityModel model = (ActivityModel) clickedView.getTag();
								intent = new Intent(SaleMoreActivity.this,MallGoodDetailActivity.class);
								intent.putExtra("isActivity", true);
								intent.putExtra("actId", model.act_id);
								intent.putExtra("mainGoodsMdf", model.mainGoodsMdf);
								startActivity(intent);
							}
						});
					}else {
						Bundle bundle = new Bundle();
						bundle.putString("adapterType",
								ACTIVITY_GOOD);
						bundle.putParcelableArrayList("data",
								null);
						// A failed refresh is reported with code 400002 and a null list, the same
						// as a failed first load.
						view.onDataChange(400002,
								bundle);
					}
					break;
				default:
					break;
				}

			}else {
				Bundle bundle = new Bundle();
				bundle.putString("adapterType",
						ACTIVITY_GOOD);
				bundle.putParcelableArrayList("data",
						null);
				view.onDataChange(400002,
						bundle);
			}

		}

		@Override
		public void onError(String msg, int action) {
			super.onError(msg, action);
			alertDialog.dismiss();
			switch (action) {
			case 400002:
			case 400006:
				
				// First-load and refresh errors both send the network-error text with 400008;
				// next-page errors only send 400010.
				view.onDataChange(400008, "请求数据失败,请检查网络");			
				break;
				
			case 400004:
				view.onDataChange(400010, null);
			break;
			
			default:
				break;
			}
		}
		};

}
