/*
 * Drives the screen for adding or editing a receiving address, where three area levels are chosen
 * one below another. Without an "id" extra it loads level 0, and each reply cascades: the first
 * entry of level 0 loads level 1, whose first entry loads level 2. With an id it loads the saved
 * address, then that area's parents, then all three levels. User actions arrive through dataHelp;
 * a successful submit sets a flag in Constant and finishes the activity.
 */
package com.sylavik.user;

import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.AddressModel;
import com.sylavik.model.AreaModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.AddReceivingAddressView;
import com.sylavik.util.Constant;

import java.util.List;

import org.yun.net.core.Request;

public class AddReceivingAddressActivity extends
		BaseActivity<AddReceivingAddressView> {
	/**
	 * Non-null only when editing; it also stops area replies from cascading to default first
	 * entries.
	 */
	private String id;
	private BaseActivity<AddReceivingAddressView>.BaseDataHelp dataHelp = new BaseActivity<AddReceivingAddressView>.BaseDataHelp() {

		@Override
		public void doAction(int action, Object data) {
			switch (action) {
			case 200001:

				finish();
				break;
			// A selection sends its area id as data and requests the next level under it; the
			// reply returns under the same action code.
			case 100001:

				((UserPresenter) presenter).getArea(1, (String) data,
						action, getAreaRequestListenter,2);
				break;
			case 100002:

				((UserPresenter) presenter).getArea(2, (String) data,
						action, getAreaRequestListenter,3);
				break;
			// Add (100005) and update (100006) make the same presenter call; only the action code
			// tells the reply listener which Constant flag to set.
			case 100005:
				alertDialog.show();
				((UserPresenter) presenter).AddOrUpdateReceivingAddress(
						(Bundle) data, action, addOrUpdateRequestListenter);
				break;
			case 100006:
				alertDialog.show();
				((UserPresenter) presenter).AddOrUpdateReceivingAddress(
						(Bundle) data, action, addOrUpdateRequestListenter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected Class<AddReceivingAddressView> getVClass() {
		return AddReceivingAddressView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the first request; the area listener dismisses it when a reply arrives.
		alertDialog.show();
		presenter = new UserPresenter(this);

		view.createAlert(this);
		if (getIntent().getStringExtra("id") != null) {
			id = getIntent().getStringExtra("id");
			((UserPresenter) presenter).getAddress(getIntent()
					.getStringExtra("id"), 100008,
					getAddressRequestListenter);
			// The view receives 100010 at once, before the saved address comes back.
			view.onDataChange(100010, null);
		} else {

			((UserPresenter) presenter).getArea(0, "",
					100003, getAreaRequestListenter,1);
		}

	}

	/**
	 * Handles the submit reply: status 1 sets Constant.isADD or isUpdate according to the action
	 * and closes the screen, while any other status or an error shows the same failure message.
	 */
	BaseRequestListenter<ResponseModel<String>> addOrUpdateRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {
		@Override
		public void onError(String error, int action) {
			super.onError(error, action);
			alertDialog.dismiss();
			view.onDataChange(100007,"提交数据失败，请检查网络");
		};

		@Override
		public void onComlete(ResponseModel<String> response, int action) {
			alertDialog.dismiss();
			if (response.status == 1) {
				switch (action) {
				case 100005:
					Constant.getInstance().isADD = true;
					break;

				case 100006:
					Constant.getInstance().isUpdate = true;
					break;

				default:
					break;
				}
				finish();
			} else {
				view.onDataChange(100007,"提交数据失败，请检查网络");
			}
		};
	};

	Request.RequestListenter<ResponseModel<List<AreaModel>>> getAreaRequestListenter = new Request.RequestListenter<ResponseModel<List<AreaModel>>>() {
		@Override
		public void onComlete(ResponseModel<List<AreaModel>> response, int action) {
			alertDialog.dismiss();
			if (response.status == 1) {
				switch (action) {
				case 100001:
					view.onDataChange(100001, response.data);
					// For a new address the first entry of each level becomes the default, so a
					// level-1 reply triggers a level-2 request for its first child.
					if (id==null) {
						alertDialog.show();
						((UserPresenter) presenter).getArea(2,
								response.data.get(0).id, 100002,
								getAreaRequestListenter,3);
					}
					break;
				case 100002:
					view.onDataChange(100002, response.data);
					break;
				case 100003:
					view.onDataChange(100003, response.data);
					if (id==null) {
						alertDialog.show();
						((UserPresenter) presenter).getArea(1,
								response.data.get(0).id, 100001,
								getAreaRequestListenter,2);
					}
					break;

				default:
					break;
				}
			}else{
				view.onDataChange(100004, "请求数据失败,请检查网络");
			}

		}

		@Override
		public void onError(String error, int action) {
			alertDialog.dismiss();
			view.onDataChange(100004, "请求数据失败,请检查网络");

		}

	};
	
	Request.RequestListenter<ResponseModel<AddressModel>> getAddressRequestListenter = new Request.RequestListenter<ResponseModel<AddressModel>>() {
		@Override
		public void onComlete(ResponseModel<AddressModel> response, int action) {

			if (response.status == 1) {
				view.onDataChange(100008, response.data);
				((UserPresenter) presenter).getAreaUp(
						response.data.area, 100009,
						getUpRequestListenter);
			}else{
				view.onDataChange(100004, "请求数据失败,请检查网络");
			}

		}

		@Override
		public void onError(String error, int action) {
			alertDialog.dismiss();
			view.onDataChange(100004, "请求数据失败,请检查网络");

		}

	};
	
	Request.RequestListenter<ResponseModel<List<AreaModel>>> getUpRequestListenter = new Request.RequestListenter<ResponseModel<List<AreaModel>>>() {
		@Override
		public void onComlete(ResponseModel<List<AreaModel>> response, int action) {
			if (response.status == 1) {
				// Entry 0 of the reply is the parent used for level 1 and entry 1 the parent for
				// level 2; because id is set, these replies fill the lists without cascading
				// further.
				view.onDataChange(100009, response.data);  
				((UserPresenter) presenter).getArea(0, "",
						100003, getAreaRequestListenter,1);
				((UserPresenter) presenter).getArea(1,
						response.data.get(0).id, 100001,
						getAreaRequestListenter,2);
				((UserPresenter) presenter).getArea(2,
						response.data.get(1).id, 100002,
						getAreaRequestListenter,3);
			}else{
				view.onDataChange(100004, "请求数据失败,请检查网络");
			}

		}

		@Override
		public void onError(String error, int action) {
			alertDialog.dismiss();
			view.onDataChange(100004, "请求数据失败,请检查网络");

		}

	};

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);

	}

}
