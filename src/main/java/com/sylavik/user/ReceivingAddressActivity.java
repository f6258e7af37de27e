/*
 * Lists saved delivery addresses and lets the user pick one or edit and delete them. The "check"
 * extra sets isCheck: when true, tapping an address stores it in the Constant singleton's
 * checkAddress and closes the screen; otherwise it opens AddReceivingAddressActivity with the
 * address id. The first load (400002) also installs the delete and item-click listeners on the
 * list. A successful delete reloads under 400006. onRestart reloads when the add or edit screen
 * has set Constant's isADD or isUpdate flag, and clears the flag so the reload happens only once.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.model.AddressListModel;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.ReceivingAddressView;
import com.sylavik.util.Constant;
import com.sylavik.view.CookieBar;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressActivity extends BaseActivity<ReceivingAddressView> {
	/**收货地址**/
	public static final String ADDRESS = "address";
	private CloumnModel cloumnModel;
	/**
	 * Reused for each launch of the add or edit screen.
	 */
	private Intent intent;
	/**
	 * Read once from the "check" extra, default false; it decides whether a tapped address is
	 * picked or edited.
	 */
	private boolean isCheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		cloumnModel = new CloumnModel();
		isCheck = getIntent().getBooleanExtra("check", false);
		((UserPresenter)presenter).getAddressList(400002,getAddressListRequestListenter);
	}

	@Override
	protected Class<ReceivingAddressView> getVClass() {
		return ReceivingAddressView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
	private String flag = "";
	
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 200001://关闭页面
				finish();
				break;
			case 400006://重新加载列表
				presenter.clear();
				((UserPresenter)presenter).getAddressList(400006,getAddressListRequestListenter);
				break;
			case 100001://新增
				intent = new Intent(ReceivingAddressActivity.this, AddReceivingAddressActivity.class);
				startActivity(intent);
				break;
			case 400005://地址Item点击监听
				if(isCheck){//选中地址
					// The picked address goes back to the caller through the shared Constant
					// singleton, not through an activity result.
					Constant.getInstance().checkAddress = (AddressListModel)data;
					finish();
				}else{//编辑地址
					intent = new Intent(ReceivingAddressActivity.this,
							AddReceivingAddressActivity.class);
					intent.putExtra("id", ((AddressListModel) data).id);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	
	BaseRequestListenter<ResponseModel<List<AddressListModel>>> getAddressListRequestListenter = new BaseRequestListenter<ResponseModel<List<AddressListModel>>>() {
		@Override
		public void onComlete(ResponseModel<List<AddressListModel>> t,int tag) {
			alertDialog.dismiss();
			switch (tag) {
			case 400002:
				if(t.status == 1){
					// An empty list sends nothing to the view and installs neither listener.
					if (t.data.size() > 0) {
						Bundle b = new Bundle();
						b.putString("adapterType", ADDRESS);
						b.putParcelableArrayList("data",
								(ArrayList) t.data);
						view.baseListView.onDataChange(400002, b);
						// 设置删除按钮点击监听
						view.baseListView
								.setonCheckClickListenter(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 每个删除按钮对应数据
										alertDialog.show();
										 ((UserPresenter) presenter).delAddress(
												((AddressListModel) v.getTag()).id,
												100002, delAddressRequestListenter);

									}
								});
						//设置点击收货地址item监听
						view.baseListView.setOnItemClickListenter(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Same pick-or-edit choice as case 400005 in dataHelp, but the
								// address is read from the tapped view's tag.
								if(isCheck){//选中地址
									Constant.getInstance().checkAddress = (AddressListModel) v.getTag();
									finish();
								}else{
									intent = new Intent(ReceivingAddressActivity.this,
											AddReceivingAddressActivity.class);
									intent.putExtra("id", ((AddressListModel) v.getTag()).id);
									startActivity(intent);
								}
							}
						});
					}
				}
				break;
			case 400004:
				if(t.status == 1){
					Bundle b = new Bundle();
					b.putString("adapterType",ADDRESS);
					b.putParcelableArrayList("data", (ArrayList) t.data);
					view.baseListView.onDataChange(400004, b);
				}else{
					view.baseListView.onDataChange(400010, null);					
				}
				break;
			case 400006:
				if(t.status == 1){
					Bundle b = new Bundle();
					b.putString("adapterType",ADDRESS);
					b.putParcelableArrayList("data", (ArrayList) t.data);
					view.baseListView.onDataChange(400006, b);
					// A reload does not install the listeners again; it only calls
					// needOnItemClickListenter on the list.
					view.baseListView.needOnItemClickListenter();
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onError(String t,int tag) {
			super.onError(t,tag);
			alertDialog.dismiss();
			// Load failures go to the outer view under 400008, not to baseListView.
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
	
	BaseRequestListenter<ResponseModel<String>> delAddressRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onError(String t, int tag) {
			super.onError(t, tag);
			alertDialog.dismiss();
			view.onDataChange(400008, "删除失败,请检查网络");
		}

		@Override
		public void onComlete(ResponseModel<String> t, int tag) {
			alertDialog.dismiss();
			// On success the list is fetched again under 400006, so it is replaced without
			// installing the listeners a second time.
			if (t.status == 1) {
				((UserPresenter) presenter).getAddressList(
						400006, getAddressListRequestListenter);
			} else {
				view.onDataChange(400008, "删除失败,请检查网络");
			}
		}

	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// isADD is checked first: if both flags are set, only the add branch runs, and isUpdate
		// stays true until the next restart.
		if(Constant.getInstance().isADD ){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getView(),"添加成功",500);
			cookieBar.show();
			Constant.getInstance().isADD = false;
			((UserPresenter)presenter).getAddressList(400002,getAddressListRequestListenter);
		}else if(Constant.getInstance().isUpdate ){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getView(), "修改成功",500);
			cookieBar.show();
			Constant.getInstance().isUpdate = false;
			((UserPresenter)presenter).getAddressList(400002,getAddressListRequestListenter);
		}
	}
}
