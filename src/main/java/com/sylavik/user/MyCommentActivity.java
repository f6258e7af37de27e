/*
 * Shows the user's own comments as a paged list. onCreate creates a UserPresenter, passes the view
 * an empty column model under 400001, then requests page 1 with tag 400002. Actions from the view
 * arrive in dataHelp, which resets or advances the shared page counter and requests again with its
 * own tag. getListRequestListenter switches on that same tag to pick the view update, so every tag
 * sent with a request needs a matching case there.
 */
package com.sylavik.user;

import android.os.Bundle;
import android.os.Parcelable;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.model.MyCommentList;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity<BaseListView> {
	/**我的评论**/
	public static final String MY_COMMENT = "myComment";
	/**
	 * Page sent with each list request: starts at 1, goes back to 1 on refresh or column click,
	 * and goes up by one on load-more.
	 */
	private int page = 1;
	private CloumnModel cloumnModel;
	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		view.setTitle("我的评论");
		view.setRightButtonGone();
		cloumnModel = new CloumnModel();
		view.onDataChange(400001, cloumnModel);
		((UserPresenter)presenter).getMyCommentList(page, 400002, getListRequestListenter);
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 200001://关闭页面
				finish();
				break;
			case 400003://下拉刷新
				page = 1;
				presenter.clear();
				break;
			case 400004://上拉加载更多
				// The page goes up before the request, so after page 1 a load-more fetches page 2,
				// and its result comes back under 400004.
				page += 1;
				presenter.clear();
				((UserPresenter)presenter).getMyCommentList(page, 400004, getListRequestListenter );
				break;
			case 400006://点击栏目
				CloumnModel cloumnModel = (CloumnModel)data;
				// A null column is ignored: the page stays as it was and no request is sent.
				if(cloumnModel != null){
					page = 1;
					presenter.clear();
					((UserPresenter)presenter).getMyCommentList(page, 400006, getListRequestListenter );
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each success case wraps the list in a Bundle tagged with adapterType MY_COMMENT. A status
	 * other than 1 sends nothing to the view on the first load or a column reload, but sends
	 * 400010 on load-more.
	 */
	BaseRequestListenter<ResponseModel<List<MyCommentList>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<MyCommentList>>>() {
		@Override
		public void onComlete(ResponseModel<List<MyCommentList>> t,int tag) {
			alertDialog.dismiss();
			switch (tag) {
			case 400002:
				if(t.status == 1){
					Bundle b = new Bundle();
					b.putString("adapterType",MY_COMMENT);
					// The raw cast needs t.data to be an ArrayList at runtime; any other List type
					// throws ClassCastException here.
					b.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400002, b);
					// The item click listener is requested again only after a full load (400002 or
					// 400006), not after load-more.
					view.needOnItemClickListenter();
				}
				break;
			case 400004:
				if(t.status == 1){
					Bundle b = new Bundle();
					b.putString("adapterType",MY_COMMENT);
					b.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400004, b);
				}else{
					view.onDataChange(400010, null);					
				}
				break;
			case 400006:
				if(t.status == 1){
					Bundle b = new Bundle();
					b.putString("adapterType",MY_COMMENT);
					b.putParcelableArrayList("data", (ArrayList) t.data);
					view.onDataChange(400006, b);
					view.needOnItemClickListenter();
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onError(String t,int tag) {
			alertDialog.dismiss();
			super.onError(t, tag);
			// A failed first load or column reload shows a message under 400008; a failed
			// load-more sends 400010, as a load-more with a non-1 status does.
			switch (tag) {
			case 400002:
			case 400006:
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
