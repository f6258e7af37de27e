/*
 * Personal-centre screen: it routes the view's action tags either to other screens or to a logout
 * request, and it reloads the user's info each time the screen is restarted. The view reports taps
 * through baseDataHelp. Logout and info requests go through UserPresenter, and their listeners
 * dismiss alertDialog and pass results back with onDataChange. When logout succeeds, the login and
 * user info held in the Constant singleton are cleared, only the last user name is kept (with an
 * empty password), and control passes to LoginActivity.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.WebActivity;
import com.sylavik.login.ChangePswActivity;
import com.sylavik.login.LoginActivity;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.model.UserMsg;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.UserView;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

/**
 * 个人中心
 */
public class UserActivity extends BaseActivity<UserView> {

	private UserMsg userMsg;

	/**
	 * Receives the view's action tags. Each known tag finishes the screen, opens a child screen,
	 * starts logout or opens a web page; unknown tags are ignored.
	 */
	BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object arg) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 10007://我的订单
				intent = new Intent(UserActivity.this, MyOrderActivity.class);
				startActivity(intent);
				break;
			case 10006://我的收藏
				intent = new Intent(UserActivity.this, MyCollectActivity.class);
				startActivity(intent);
				break;
			case 10002://修改个人信息
				intent = new Intent(UserActivity.this, UserInfoActivity.class);
				startActivity(intent);
				break;
			case 10003://修改密码
				intent = new Intent(UserActivity.this, ChangePswActivity.class);
				startActivity(intent);
				break;
			case 10001://收货地址
				intent = new Intent(UserActivity.this, ReceivingAddressActivity.class);
				startActivity(intent);
				break;
			case 10004://我的评论
				intent = new Intent(UserActivity.this, MyCommentActivity.class);
				startActivity(intent);
				break;
			case 10005://注销
				// The dialog stays up until the logout listener dismisses it in onError or
				// onComlete.
				alertDialog.show();
				((UserPresenter)presenter).logout( getUserInfoRequestListenter, 10005);
				break;
			// Opens the shared WebActivity and passes a title and a URL built from
			// UrlConfig.BASE_URL as the "title" and "url" extras.
			case 400049: {
				Intent intent = new Intent(UserActivity.this, WebActivity.class);
				intent.putExtra("title", "企业资料");
				intent.putExtra("url", UrlConfig.BASE_URL+"app/company/companyDetail.do");
				startActivity(intent);
				break;
			}
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// presenter is only assigned here, so the action handlers and getUserInfo depend on
		// onCreate having run first.
		presenter =  new UserPresenter(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the user's info whenever the user comes back from a child screen, such as the
		// profile editor, so the view shows the latest values.
		getUserInfo();
	}
	@Override
	protected Class<UserView> getVClass() {
		
		return  UserView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(baseDataHelp);
	}


	/**
	 * Despite its name, this listener handles the logout request (tag 10005). On failure, nothing
	 * in Constant is cleared, and the view gets a network message with tag 500003.
	 */
	private BaseRequestListenter<ResponseModel<String>> getUserInfoRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {
		@Override
		public void onError(String errorMsg, int tag) {
			alertDialog.dismiss();
			super.onError(errorMsg,tag);
			view.onDataChange(500003, "注销失败，请检查网络");
		};

		@Override
		public void onComlete(ResponseModel<String> body, int tag) {
			alertDialog.dismiss();
			// Clearing loginResponse also stops later getUserInfo calls, because that method
			// checks this field before sending a request.
			Constant.getInstance().loginResponse = null;
			UserMsg user = new UserMsg();
			// Only the last user name is carried over to the stored last user, and its password is
			// set to an empty string.
			user.userName = Constant.getInstance().getLastUser().userName;
			user.passWord = "";
			Constant.getInstance().userInfo=null;
			Constant.getInstance().setLastUser(user);
			intent = new Intent(UserActivity.this, LoginActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so going back from the login
			// screen does not return here.
			finish();
		};
	};

	/**
	 * Sends a request only while loginResponse is set; otherwise nothing is shown or requested. On
	 * success, body.data is cached in Constant.userInfo and sent to the view with tag 500004. A
	 * null body or null data leaves both unchanged.
	 */
	private void getUserInfo(){
		if(Constant.getInstance().loginResponse != null){
			alertDialog.show();
			presenter.getUserInfo(500004, new BaseRequestListenter<ResponseModel<UserInfoResponse>>() {

				@Override
				public void onComlete(ResponseModel<UserInfoResponse> body,
						int tag) {
					super.onComlete(body, tag);
					alertDialog.dismiss();
					if(body != null && body.data != null){
						Constant.getInstance().userInfo = body.data;
						view.onDataChange(500004, body.data);
					}
				}
				
				@Override
				public void onError(String errorMsg, int tag) {
					super.onError(errorMsg, tag);
					alertDialog.dismiss();
					view.onDataChange(500003, "请求数据失败,请检查网络");
				}
			});
		}
	}

}
