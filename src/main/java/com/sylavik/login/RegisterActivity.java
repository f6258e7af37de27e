/*
 * Runs the registration screen. The view can request a verification code (100003), submit the form
 * (100002), open the user agreement (100004) or close (200001). Submitting first asks for
 * confirmation in a dialog, and only the positive button sends the Bundle to the login presenter;
 * the username and password are copied into userMsg at that point. One listener handles both
 * request replies. It dismisses the loading dialog and, on a successful registration, stores the
 * last user and the isRegisterSuccess flag in the shared Constant before finishing.
 */
package com.sylavik.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.WebActivity;
import com.sylavik.login.model.RegisterResponse;
import com.sylavik.login.presenter.LoginPresenter;
import com.sylavik.login.view.RegisterView;
import com.sylavik.model.UserMsg;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;
import com.sylavik.view.MyAlertDialog;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity<RegisterView> {
	private UserMsg userMsg;
	BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(final int flag, final Object object) {
			switch (flag) {
			case 100002:
				AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
				builder.setTitle("提示");
				// The dialog names the member type from the Bundle's userType: "2" gives the
				// ordinary wording, any other value the enterprise wording.
				builder.setMessage("是否要注册"+(   ((Bundle)object).getString("userType").equals("2")?"普通":"企业")+"会员");
				builder.setPositiveButton("确定", new   DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,   int which) {
						// Runs only on confirmation, so cancelling sends no request and leaves
						// userMsg unchanged.
						alertDialog.show();
						Bundle bd = (Bundle)object;
						userMsg.userName = bd.getString("username");
						userMsg.passWord = bd.getString("password");
						((LoginPresenter) presenter).register((Bundle) object,
								registerRequestListenter, flag);
					}
				});
				builder.setNegativeButton("取消", new   DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface   dialog, int which) {
						
					}
				});
				
				builder.create();
				builder.show();
				break;
			case 200001:
				finish();
				break;
			case 100003:
				alertDialog.show();
				presenter.getRegCode((Bundle) object,
						registerRequestListenter, flag);
				break;
			case 100004:
				// The agreement page opens in WebActivity with its title and a URL built on
				// UrlConfig.BASE_URL.
				intent = new Intent(RegisterActivity.this,WebActivity.class);
				intent.putExtra("title", "用户协议");
				intent.putExtra("url", UrlConfig.BASE_URL+"view/sys/user_protocol.html?ranparam=random()");
				startActivity(intent);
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
	}

	@Override
	protected Class<RegisterView> getVClass() {
		return RegisterView.class;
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
			// Any non-null error on the code request is reported as sending too often; a failed
			// registration shows the error text itself, which may be null when no text came back.
			if (str !=null && flag ==100003) {
				view.onDataChange(500003, "发送太频繁");
			}else {
				switch (flag) {
				case 100002:
					view.onDataChange(500003, str);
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
				if (str.status==1) {
					Constant.getInstance().setLastUser(userMsg);
					Constant.getInstance().isRegisterSuccess =true;
					finish();
				} else {
					view.onDataChange(500003, str.showMessage);
				}

				break;
			case 100003:
				if (str.status==1) {
					// Here a sent code is reported with the generic message code 500003, the same
					// code as the failure text.
					view.onDataChange(500003, "验证码发送成功,请稍候查收");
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
