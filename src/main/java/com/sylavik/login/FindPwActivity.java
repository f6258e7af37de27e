/*
 * Drives the password-recovery screen. The view asks for a verification code (flag 100003) or
 * submits the reset (flag 100002), and both go through the login presenter to one listener that
 * reports results to the view with message code 500003. The username and password from the
 * submitted Bundle are kept in userMsg, so a successful reset can store them as the last user in
 * the shared Constant before the screen closes.
 */
package com.sylavik.login;

import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.login.model.RegisterResponse;
import com.sylavik.login.presenter.LoginPresenter;
import com.sylavik.login.view.FindPwView;
import com.sylavik.model.UserMsg;
import com.sylavik.util.Constant;
import com.sylavik.view.MyAlertDialog;

public class FindPwActivity extends BaseActivity<FindPwView> {
	/**
	 * Created in onCreate and filled on each submit; read by the listener on success.
	 */
	private UserMsg userMsg;
	BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int flag, Object object) {
			switch (flag) {
			case 100002:
				alertDialog.show();
				Bundle bd = (Bundle)object;
				// Copied before the request is sent, because the listener gets only the server
				// reply and not the submitted Bundle.
				userMsg.userName = bd.getString("username");
				userMsg.passWord = bd.getString("password");
				((LoginPresenter) presenter).findPassWord((Bundle)object,
						registerRequestListenter, flag);
				break;
			case 200001:
				finish();
				break;
			case 100003:
				alertDialog.show();
				presenter.getRegCode((Bundle)object,
						registerRequestListenter, flag);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertDialog = new MyAlertDialog(this);
		presenter = new LoginPresenter(this);
		userMsg = new UserMsg();
		// An optional title extra is passed to the view with code 10001.
		if (getIntent().getStringExtra("title")!=null) {
			view.onDataChange(10001, getIntent().getStringExtra("title"));
		}
	}

	@Override
	protected Class<FindPwView> getVClass() {
		return FindPwView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(baseDataHelp);
	}

	private BaseRequestListenter<RegisterResponse> registerRequestListenter = new BaseRequestListenter<RegisterResponse>() {

		@Override
		public void onError(String str, int flag) {
			super.onError(str, flag);
			alertDialog.dismiss();
			if (str !=null && flag ==100003) {
				view.onDataChange(500003, "发送太频繁");
			}else {
				switch (flag) {
				case 100002:
					view.onDataChange(500003, "提交数据失败，请检查网络");
					break;
				case 100003:
					view.onDataChange(500003, "提交数据失败，请检查网络");
					break;
				default:
					break;
				}
			}
			
		}

		@Override
		public void onComlete(RegisterResponse str, int flag) {
			alertDialog.dismiss();
			super.onComlete(str, flag);
			switch (flag) {
			case 100002:
				// On status 1 the saved credentials become the last user and isFindPassWord is set
				// before finishing; otherwise the server message is shown and the screen stays
				// open.
				if (str.status==1) {
					Constant.getInstance().setLastUser(userMsg);
					Constant.getInstance().isFindPassWord =true;
					finish();
				} else {
					view.onDataChange(500003, str.showMessage);
				}

				break;
			case 100003:
				if (str.status==1) {
					view.onDataChange(100003, "验证码发送成功,请稍候查收");
				} else {
					view.onDataChange(500003,str.showMessage);
				}
				break;
			default:
				break;
			}

		}
	};
}
