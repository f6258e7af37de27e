/*
 * Runs the login screen. A view action with flag 100001 records the entered credentials and sends
 * them through the login presenter, while 300001 and 300002 open registration and password
 * recovery. On a successful reply the response data and credentials are stored in the shared
 * Constant; if the screen was started with the isHome extra, it opens HomeActivity before
 * finishing. onRestart also checks two shared flags so the screen can close, or end the process,
 * when the user returns from other screens.
 */
package com.sylavik.login;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.home.HomeActivity;
import com.sylavik.login.presenter.LoginPresenter;
import com.sylavik.login.view.LoginView;
import com.sylavik.model.LoginResponse;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.UserMsg;
import com.sylavik.util.Constant;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity<LoginView> {
	private UserMsg userMsg;
	BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int flag, Object object) {
			switch (flag) {
				case 100001:
					alertDialog.show();
					// A new UserMsg is made for each attempt and read by the listener when the
					// reply arrives.
					userMsg = new UserMsg();
					userMsg.userName = ((Bundle) object).getString("username");
					userMsg.passWord = ((Bundle) object).getString("password");
					((LoginPresenter) presenter).login((Bundle) object, loginRequestListenter, flag);
					break;
				case 200001:
					finish();
					break;
				case 300001:
					intent = new Intent(LoginActivity.this, RegisterActivity.class);
					startActivity(intent);
					break;
				case 300002:
					intent = new Intent(LoginActivity.this, FindPwActivity.class);
					startActivity(intent);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new LoginPresenter(this);
	}

	@Override
	protected Class<LoginView> getVClass() {
		return LoginView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(baseDataHelp);
	}

	private BaseRequestListenter<ResponseModel<LoginResponse>> loginRequestListenter = new BaseRequestListenter<ResponseModel<LoginResponse>>() {

		@Override
		public void onError(String str, int flag) {
			super.onError(str, flag);
			alertDialog.dismiss();
			// The error text from the request layer is shown when present; a null text falls back
			// to a generic network message.
			if (str != null) {
				view.onDataChange(500003, str);
			}else {
				view.onDataChange(500003, "提交数据失败，请检查网络");
			}
			// 登录失败...
		}

		@Override
		public void onComlete(ResponseModel<LoginResponse> str, int flag) {
			alertDialog.dismiss();
			super.onComlete(str, flag);
			switch (flag) {
				case 100001:
					// Any status other than 1 is shown as a wrong username or password, without
					// the server's own message.
					if (str.status==1) {
						Constant.getInstance().loginResponse = str.data;
						Constant.getInstance().setLastUser(userMsg);
						if (getIntent().getBooleanExtra("isHome", false)) {
							Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
							startActivity(intent);
						}

						finish();

					} else {
						view.onDataChange(500003, "登录失败，请检查用户名和密码");
					}
					break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();

		// The application-wide flag is cleared before the screen finishes and System.exit(0) ends
		// the process.
		if (MainApplication.getAppInstance().isFinsh){
			MainApplication.getAppInstance().isFinsh = false;
			LoginActivity.this.finish();
			System.exit(0);
		}
		if(Constant.getInstance().isFinish){
			LoginActivity.this.finish();
		}
	}
}
