/*
 * Lets the user submit a password change. The view reports actions through a flag-based callback,
 * which sends the form Bundle to the login presenter, and one request listener turns the server
 * reply into view messages. Flag 100002 is the change request, 200001 closes the screen, and
 * 500003 is the code used to show a text message in the view. A loading dialog is shown before
 * each request and dismissed in both listener paths.
 */
package com.sylavik.login;

import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.login.model.RegisterResponse;
import com.sylavik.login.presenter.LoginPresenter;
import com.sylavik.login.view.ChangePswView;
import com.sylavik.util.Constant;
import com.sylavik.view.MyAlertDialog;

public class ChangePswActivity extends BaseActivity<ChangePswView> {
	/**
	 * Receives view actions; the flag is passed on to the presenter so the listener can tell which
	 * request replied.
	 */
	BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int flag, Object object) {
			switch (flag) {
			case 100002:
				alertDialog.show();
				((LoginPresenter) presenter).changePassWord((Bundle)object,
						registerRequestListenter, flag);
				break;
			case 200001:
				finish();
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
	}

	@Override
	protected Class<ChangePswView> getVClass() {
		return ChangePswView.class;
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
			// A non-null error on the code request (100003) is reported as sending too often; any
			// other failure with flag 100002 or 100003 becomes a network error message.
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
				// The server message is shown whatever the status; only status 1 marks the
				// password as changed in the shared Constant and closes the screen.
				view.onDataChange(500003, str.showMessage);
				if (str.status == 1) {
					Constant.getInstance().isFindPassWord =true;
					finish();
				}

				break;
			case 100003:
				if (str.status==1) {
					view.onDataChange(100003, "验证码发送成功,请稍候查收");
				} else {
					view.onDataChange(500003, str.showMessage);
				}
				break;
			default:
				break;
			}

		}
	};
}
