/*
 * Edit screen for one profile field, nickname or email, chosen by the "editType" extra that
 * UserInfoActivity sends. On creation, the view is filled from the cached Constant.userInfo and
 * switched to the matching field. On either submit, the nickname and email are taken from
 * Constant.userInfo and sent together through UserPresenter.updateUser. The screen closes only
 * when the server's showMessage contains "成功"; errors are shown with tag 300006.
 */
package com.sylavik.user;

import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.UserInfoEditView;
import com.sylavik.util.Constant;

public class UserInfoEditActivity extends BaseActivity<UserInfoEditView> {
	
	private Bundle bundle;

	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object arg) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 300001:
				//提交昵称
				alertDialog.show();
				bundle = new Bundle();
				// Both fields are sent on either submit, so the request also carries the current
				// value of the field not being edited. userInfo must be non-null here, or reading
				// nickname throws.
				bundle.putString("nickname", Constant.getInstance().userInfo.nickname);
				bundle.putString("email", Constant.getInstance().userInfo.email);
				((UserPresenter)presenter).updateUser(bundle, updateUserRequestListenter, 300001);
				break;
			case 300003:
				//提交邮箱
				alertDialog.show();
				bundle = new Bundle();
				bundle.putString("nickname", Constant.getInstance().userInfo.nickname);
				bundle.putString("email", Constant.getInstance().userInfo.email);
				((UserPresenter)presenter).updateUser(bundle, updateUserRequestListenter, 300003);
				break;
			default:
				break;
			}
		}
	};
	
	private BaseRequestListenter<ResponseModel<String>> updateUserRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onError(String errorMsg, int tag) {
			super.onError(errorMsg, tag);
			alertDialog.dismiss();
			switch (tag) {
			case 300001:
				// Server text is shown as is unless it contains "java", which is taken as
				// exception output and replaced with a generic network message.
				if (errorMsg != null && !errorMsg.contains("java")) {
					view.onDataChange(300006, errorMsg);
				}else {
					view.onDataChange(300006, "修改失败，请检查网络");
				}
				break;
			case 300003:
				if (errorMsg != null && !errorMsg.contains("java")) {
					view.onDataChange(300006, errorMsg);
				}else {
					view.onDataChange(300006, "修改失败，请检查网络");
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onComlete(ResponseModel<String> body, int tag) {
			alertDialog.dismiss();
			switch (tag) {
			case 300001:
				// A response whose showMessage is missing or lacks "成功" leaves the screen open and
				// shows no message.
				if (body.showMessage != null && body.showMessage.contains("成功")) {
					finish();
				}
				break;
			case 300003:
				if (body.showMessage != null && body.showMessage.contains("成功")) {
					finish();
				}
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		// Fills the view with the cached user info before the editable field is chosen.
		view.onDataChange(300004, Constant.getInstance().userInfo);
		// Maps the caller's tag to the view's tag: 300002 (nickname) becomes 300001, and 300003
		// (email) stays 300003. A missing extra defaults to 300001, which matches neither case, so
		// no field is switched on.
		switch (getIntent().getIntExtra("editType", 300001)) {
		case 300002:
			view.onDataChange(300001, null);
			break;
		case 300003:
			view.onDataChange(300003, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected Class<UserInfoEditView> getVClass() {
		return UserInfoEditView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
		
	}

}
