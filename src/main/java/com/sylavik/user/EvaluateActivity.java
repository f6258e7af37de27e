/*
 * Lets the user rate an order: the order id comes from the launching intent and is stamped onto
 * each evaluation the view submits. The view raises actions through dataHelp: close, submit a
 * rating as JSON with type "10", or open GoodEvaluateActivity to rate the order's goods. The
 * submit result comes back through addEvalRequestListenter, which reports to the view. When this
 * screen returns to the foreground and the shared Constant flag shows a goods evaluation was
 * posted, the flag is reset and this screen closes as well.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.model.GoodCommnetRequest;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.EvaluateView;
import com.sylavik.util.Constant;

public class EvaluateActivity extends BaseActivity<EvaluateView>{

	private String goodsMdf;
	private Gson gson;
	/**
	 * Order id from the "orderMdf" extra. It is copied into every submitted request and forwarded
	 * to GoodEvaluateActivity under "mdf".
	 */
	private String orderMdf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.goodsMdf = getIntent().getStringExtra("goodsMdf");
		this.orderMdf = getIntent().getStringExtra("orderMdf");
		
		// Set before any view action arrives, because dataHelp casts presenter to UserPresenter
		// when submitting.
		this.presenter = new UserPresenter(this);
		
		this.gson = new Gson();
		
	}

	@Override
	protected Class<EvaluateView> getVClass() {
		return EvaluateView.class;
	}

	@Override
	protected void setViewDataHelp() {
		this.view.setDataHelp(dataHelp);
		
	}

	/**
	 * Given to the view in setViewDataHelp; each tag the view sends picks one branch below.
	 */
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object object) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 100001:
				alertDialog.show();
				// For this tag the view passes a GoodCommnetRequest. Its orderMdf is overwritten
				// with this screen's order id before Gson serializes it.
				GoodCommnetRequest goodCommnetRequest = (GoodCommnetRequest) object;
				goodCommnetRequest.orderMdf = orderMdf;
				((UserPresenter)presenter).addeval("10", gson.toJson(goodCommnetRequest), tag, addEvalRequestListenter);
				break;
			case 100002:
				// GoodEvaluateActivity reads "mdf" both to load the goods list and to stamp its
				// own requests.
				intent = new Intent(EvaluateActivity.this, GoodEvaluateActivity.class);
				intent.putExtra("mdf", orderMdf);
				startActivity(intent);
				break;
			}
		}
	};
	
	BaseRequestListenter<ResponseModel<String>> addEvalRequestListenter = new BaseRequestListenter<ResponseModel<String>>(){
		public void onError(String info, int tag) {
			super.onError(info, tag);
			alertDialog.dismiss();
			// A failure whose message contains "成功" is still treated as success: it shows the
			// success text and closes. Any other failure shows the network message and keeps the
			// screen open so the user can retry.
			if (info!=null&&info.contains("成功")) {
				((com.sylavik.user.view.EvaluateView)view).onDataChange(100001,"评价成功");
				finish();
			}else {
				((com.sylavik.user.view.EvaluateView)view).onDataChange(100001,"评价失败，请检查网络");
			}
			
		};
		
		// The response status is not checked, so any completed reply counts as success.
		public void onComlete(ResponseModel<String> t, int tag) {
			alertDialog.dismiss();
			((com.sylavik.user.view.EvaluateView)view).onDataChange(100001,"评价成功");
			finish();
		};
	};

	BaseRequestListenter<ResponseModel<String>> cancleRefundRequestListenter = new BaseRequestListenter<ResponseModel<String>>(){
		public void onError(String info, int tag) {
			alertDialog.dismiss();
			super.onError(info, tag);
			alertDialog.dismiss();
			finish();
		};
		
		public void onComlete(ResponseModel<String> t, int tag) {
			alertDialog.dismiss();
			alertDialog.dismiss();
			finish();
		};
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (Constant.getInstance().isPostSuccess) {
			// The flag is reset before finishing, so one successful post closes this screen only
			// once.
			Constant.getInstance().isPostSuccess=false;
			finish();
		}
	}
	
}
