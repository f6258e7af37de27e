/*
 * Loads the goods of one order, using the "mdf" extra and the type "20", and shows them with each
 * score preset to 5. It then sends the user's rating back as JSON with the same order id and type.
 * The loading dialog stays up from onCreate until the list request answers. A successful post sets
 * Constant.isPostSuccess. EvaluateActivity reads that flag when it restarts and closes itself, so
 * both screens leave together.
 */
package com.sylavik.user;

import android.os.Bundle;

import com.google.gson.Gson;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.model.CommentGoodModel;
import com.sylavik.user.model.GoodCommnetRequest;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.GoodEvaluateView;
import com.sylavik.util.Constant;

import java.util.List;

public class GoodEvaluateActivity extends BaseActivity<GoodEvaluateView>{

	private Gson gson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.presenter = new UserPresenter(this);
		this.alertDialog.show();
		
		this.gson = new Gson();
		
		((UserPresenter)this.presenter).getCommentGoods(getIntent().getStringExtra("mdf"), "20", 500004, this.requestListenter);
		
	}

	@Override
	protected Class<GoodEvaluateView> getVClass() {
		return GoodEvaluateView.class;
	}

	@Override
	protected void setViewDataHelp() {
		this.view.setDataHelp(this.dataHelp);
		
	}

	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object object) {
			switch (tag) {
			case 100001:
				alertDialog.show();
				GoodCommnetRequest goodCommnetRequest = (GoodCommnetRequest) object;
				// The order id is read from the intent again, so it matches the id used to load
				// the list.
				goodCommnetRequest.orderMdf = getIntent().getStringExtra("mdf");
				((UserPresenter)presenter).addeval("20", gson.toJson(goodCommnetRequest), tag, addEvalRequestListenter);
				break;
			case 200001:
				finish();
				break;
			}
		}
	};
	
	/**
	 * 获取数据
	 */
	BaseRequestListenter<ResponseModel<List<CommentGoodModel>>> requestListenter = new BaseRequestListenter<ResponseModel<List<CommentGoodModel>>>(){


		@Override
		public void onComlete(ResponseModel<List<CommentGoodModel>> t, int tag) {
			super.onComlete(t, tag);
			alertDialog.dismiss();
			// Only status 1 fills the list. Any other status just hides the dialog and the view
			// gets nothing.
			if (t.status==1) {
				for (CommentGoodModel commentGoodModel : t.data) {
					// Every item starts at full marks (5) before display, so an item the user does
					// not touch is sent as 5.
					commentGoodModel.score=5;
				}
				view.onDataChange(500004, t.data);
			}
		}
 
		@Override
		public void onError(String info, int tag) {
			super.onError(info, tag);
			alertDialog.dismiss();
			// Load failures go to the view under 500003, separate from the submit tag 100001.
			view.onDataChange(500003, "请求数据失败,请检查网络");
		}
	};
	
	BaseRequestListenter<ResponseModel<String>> addEvalRequestListenter = new BaseRequestListenter<ResponseModel<String>>(){
		public void onError(String info, int tag) {
			super.onError(info, tag);
			alertDialog.dismiss();
			// A failure text containing "成功" is taken as success. It raises the shared flag and
			// closes. Otherwise the screen stays open for a retry.
			if (info!=null&&info.contains("成功")) {
				((com.sylavik.user.view.GoodEvaluateView)view).onDataChange(100001,"评价成功");
				Constant.getInstance().isPostSuccess=true;
				finish();
			}else {
				((com.sylavik.user.view.GoodEvaluateView)view).onDataChange(100001,"评价失败，请检查网络");
			}
			
		};
		
		public void onComlete(ResponseModel<String> t, int tag) {
			alertDialog.dismiss();
			// The flag is set before finish() so that EvaluateActivity, which this screen usually
			// returns to, sees it in onRestart.
			Constant.getInstance().isPostSuccess=true;
			((com.sylavik.user.view.GoodEvaluateView)view).onDataChange(100001,"评价成功");
			finish();
		};
	};
}
