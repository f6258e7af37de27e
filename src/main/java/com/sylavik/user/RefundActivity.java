/*
 * Submits a refund for the order named by the "mainOrder" extra. When the view sends REFOUND with
 * String data, the dialog is shown and refundByAgency is called. On success the view is told
 * "提交成功" and the screen closes. onError also treats an error text containing "成功" as success, so a
 * reply delivered as an error with that word still closes the screen.
 */
package com.sylavik.user;

import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.RefundView;

public class RefundActivity extends BaseActivity<RefundView> {

	private String mainOrder;
	private int refundId;
	@Override
	protected Class<RefundView> getVClass() {
		return RefundView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		mainOrder = getIntent().getStringExtra("mainOrder");
	}
	public static final int REFOUND = 100001;
	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	BaseRequestListenter<ResponseModel<String>> refoundRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {
		@Override
		public void onComlete(ResponseModel<String> t,int tag) {
			super.onComlete(t, tag);
			alertDialog.dismiss();
			view.onDataChange(REFOUND, "提交成功");
			finish();
		}

		@Override
		public void onError(String t,int tag) {
			super.onError(t, tag);
			alertDialog.dismiss();
			// The null check comes first, so a null error text falls through to the
			// network-failure message.
			if(t != null && t.contains("成功")){
				view.onDataChange(REFOUND, "提交成功");
				finish();
			}else{
				view.onDataChange(REFOUND, "请求数据失败,请检查网络");
			}
		}
	};


	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case REFOUND:
				alertDialog.show();
				((UserPresenter) presenter).refundByAgency(
						mainOrder,(String) data, REFOUND,
						refoundRequestListenter);
				break;
			// 200001 closes the page, as it does in the other screens.
			case 200001:
				finish();
				break;
			default:
				break;
			}
		}
	};

}
