/*
 * Loads one order's detail and then its refund detail. onCreate shows the progress dialog and
 * requests the order named by the "orderMdf" extra. On success, the model is stored and sent to
 * the view under DEL, and only then does getRefund ask for refund data for the same extra, tagged
 * 100005. A failure in either request reaches the view under CANCLE_REFUND with a message, so that
 * constant serves here as the error tag.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.AddressModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.model.OrderDetailModel;
import com.sylavik.user.model.RefundModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.MyOrderDetailView;

public class MyOrderDetailActivity extends BaseActivity<MyOrderDetailView> {
	/**删除**/
	public static final int DEL = 100001;
	/**取消**/
	public static final int CANCLE_REFUND = 100002;
	/**收货**/
	public static final int RECEIVING = 100003;
	
	/**接收到的数据**/
	private OrderDetailModel myOrderModel ;
	private Intent intent ;
	private AddressModel addressModel;
	private String province;
	private String city;
	private String count;
	@Override
	protected Class<MyOrderDetailView> getVClass() {
		return MyOrderDetailView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		alertDialog.show();
		((UserPresenter)presenter).getOrderDetail(getIntent().getStringExtra("orderMdf"),DEL , getOrderDetailRequestListenter );
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 200001:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	BaseRequestListenter<ResponseModel<OrderDetailModel>> getOrderDetailRequestListenter = new BaseRequestListenter<ResponseModel<OrderDetailModel>>() {

		@Override
		public void onError(String t,int tag) {
			super.onError(t, tag);
			alertDialog.dismiss();
			view.onDataChange(CANCLE_REFUND, "获取内容失败,请检查网络");
		}

		@Override
		public void onComlete(ResponseModel<OrderDetailModel> t,int tag) {
			alertDialog.dismiss();
			if(t.status == 1 ){
				myOrderModel = t.data;
				view.onDataChange(DEL, t.data);
				// The refund request runs only after the detail loaded, so refund data always
				// arrives after the order is shown.
				getRefund();
			}else{
				alertDialog.dismiss();
				view.onDataChange(CANCLE_REFUND, "获取内容失败,请检查网络");
			}
		}
		
	};
	
	private void getRefund(){
		((UserPresenter)presenter).getRefundDetali(getIntent().getStringExtra("orderMdf"),100005 , getRefundRequestListenter );
	}
	
	/**
	 * This listener never touches the dialog, which the detail listener has already dismissed. A
	 * status other than 1 leaves the view unchanged.
	 */
	BaseRequestListenter<ResponseModel<RefundModel>> getRefundRequestListenter = new BaseRequestListenter<ResponseModel<RefundModel>>(){
		@Override
		public void onError(String t,int tag) {
			super.onError(t, tag);
			view.onDataChange(CANCLE_REFUND, "获取数据失败，请检查网络");
		}
		
		@Override
		public void onComlete(ResponseModel<RefundModel> t, int tag) {
			if(t.status == 1){
				view.onDataChange(100005, t.data);
			}
		}
	};
}
