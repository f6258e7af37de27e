/*
 * Profile-info screen: it loads the user's info on creation, opens the editor for nickname or
 * email, and uploads a newly picked avatar. The ImageCheck picker leaves the chosen picture in its
 * static checkedBitmap, and editUserHead reads it from there. A successful upload clears it, and
 * onDestroy resets all of the picker's static state. Loaded info is cached in Constant.userInfo
 * for the edit screen, and results reach the view through onDataChange.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.UserInfoView;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UrlConfig;
import com.yun.imagecheck.ImageCheck;
import com.yun.upload.FileUpLoadTask;
import com.yun.upload.ProgressHttpEntity;

public class UserInfoActivity extends BaseActivity<UserInfoView>{

	private ImageCheck imageCheck;
	private Intent intent;
	private Bundle bundle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		alertDialog.show();
		((UserPresenter)presenter).getUserInfo(300001, getUserInfoRequestListenter);
	}
	@Override
	protected Class<UserInfoView> getVClass() {
		return UserInfoView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
	/**
	 * Handles the view's action tags. Tags 300002 and 300003 both open UserInfoEditActivity and
	 * pass the tag as "editType", which that screen uses to pick the field to edit.
	 */
	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object arg) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 300002:
			case 300003:
				//编辑昵称或邮箱
				intent = new Intent(UserInfoActivity.this, UserInfoEditActivity.class);
				bundle = new Bundle();
				bundle.putInt("editType", tag);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 300005:
				//设置头像
				imageCheck.checkedBitmapList=null;
				imageCheck.checkOne = true;
				imageCheck = new ImageCheck(UserInfoActivity.this);
				imageCheck.show();
				break;
			// Tag 300006 uploads the picture held in ImageCheck.checkedBitmap. The dialog shown
			// here is dismissed by the upload callbacks in editUserHead.
			case 300006:
				alertDialog.show();
				editUserHead();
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
			case 300006:
				ImageCheck.checkedBitmap = null;
				// An error text containing "java" is treated as exception output and replaced with
				// a generic network message; for example, "java.net.SocketTimeoutException"
				// becomes "上传失败，请检查网络".
				if (errorMsg != null && !errorMsg.contains("java")) {
					view.onDataChange(400001, errorMsg);
				}else{
					view.onDataChange(400001, "上传失败，请检查网络");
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
			case 300006:
				ImageCheck.checkedBitmap = null;
				view.onDataChange(400002, "头像上传成功");
				break;
			default:
				break;
			}

		}
	};
	
	private BaseRequestListenter<ResponseModel<UserInfoResponse>> getUserInfoRequestListenter = new BaseRequestListenter<ResponseModel<UserInfoResponse>>() {

		@Override
		public void onError(String errorMsg, int tag) {
			super.onError(errorMsg, tag);
			alertDialog.dismiss();
			switch (tag) {
			case 300001:
				view.onDataChange(400001, "请求数据失败,请检查网络");
				break;
			default:
				break;
			}

		}

		@Override
		public void onComlete(ResponseModel<UserInfoResponse> body, int tag) {
			alertDialog.dismiss();
			switch (tag) {
			case 300001:
				// The cached copy in Constant.userInfo is what UserInfoEditActivity reads and
				// sends back when it opens.
				Constant.getInstance().userInfo = body.data;
				view.onDataChange(300001, body.data);
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Converts checkedBitmap into a file part named "img" and posts it to the saveAvatar endpoint.
	 * On success, the picked picture is cleared and user info is reloaded with tag 300001, so the
	 * view shows the new avatar.
	 */
	private void editUserHead(){
		FileUpLoadTask fileUpLoadTask = new FileUpLoadTask(UrlConfig.BASE_URL+"app/user/saveAvatar.do");
		fileUpLoadTask.addPart("img", FileUtil.bitmap2File(ImageCheck.checkedBitmap,"img"));
		fileUpLoadTask.setProgressListenter(new ProgressHttpEntity.ProgressListenter() {
			
			@Override
			public void success() {
				alertDialog.dismiss();
				ImageCheck.checkedBitmap = null;
				view.onDataChange(400002, "头像上传成功");
				((UserPresenter)presenter).getUserInfo(300001, getUserInfoRequestListenter);
				
			}
			
			@Override
			public void showMessage(String msg) {
			}
			
			@Override
			public void progressChange(int progress) {
			}
			
			// Failure uses tag 400002, the same tag as success, so only the message text tells the
			// two apart.
			@Override
			public void error() {
				alertDialog.dismiss();
				view.onDataChange(400002, "头像上传失败");
			}
		});
		fileUpLoadTask.execute();
	}
	
	/**
	 * Runs when the user returns from the picker or the edit screen. The dialog appears at once,
	 * the refresh check runs three seconds later, and any open picker is dismissed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		alertDialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 未选择新头像时刷新用户信息
				if(ImageCheck.checkedBitmap == null){
					((UserPresenter)presenter).getUserInfo(300001, getUserInfoRequestListenter);
				}
				System.gc();
			}
		}, 3000);
		if(imageCheck != null){
			imageCheck.dismiss();
		}
	}
	/**
	 * The picker's selection is held in static fields that outlive this activity, so they are
	 * reset here so the next use starts with nothing selected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageCheck.checkedBitmapList = null;
		ImageCheck.mSelectMap = null;
		ImageCheck.checkedBitmap = null;
	}
}
