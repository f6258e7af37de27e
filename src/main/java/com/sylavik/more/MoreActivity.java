/*
 * Runs the "more" screen: getVClass supplies the view class, and baseDataHelp is handed to that
 * view so its doAction can turn action codes into navigation, sharing or an update check. For the
 * update check, a progress dialog is shown and MorePresenter is asked for the server version.
 * getVersionCodeListenter then compares that version with the installed versionCode and either
 * offers a download dialog or passes a "latest version" message to the view.
 */
package com.sylavik.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.model.ResponseModel;
import com.sylavik.more.model.VersionCode;
import com.sylavik.more.presenter.MorePresenter;
import com.sylavik.more.view.MoreView;

import org.yun.net.core.Request;

public class MoreActivity extends BaseActivity<MoreView> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view.createShareAlert(this);
		// The update-check branch casts presenter to MorePresenter, so it depends on this
		// assignment.
		presenter = new MorePresenter(this);
	};
	
	@Override
	protected Class<MoreView> getVClass() {
		return MoreView.class;
	}
	
	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(baseDataHelp);
	}
	
	/**
	 * This is a field initializer, so it exists before any lifecycle callback runs; a type code
	 * with no matching case falls through the switch and does nothing.
	 */
	BaseDataHelp baseDataHelp = new BaseDataHelp() {
		@Override
		public void doAction(int type, Object object) {
			switch (type) {
			// 返回
			case 200001:
				finish();
				break;
			// 喂鸽帮助
			case 1100003:				
				intent = new Intent(MoreActivity.this, HelpCenterActivity.class);
				startActivity(intent);
				break;
			// 检查更新
			case 1100006:
				// The dialog shown here is dismissed only in onComlete.
				alertDialog.show();
				((MorePresenter) presenter).getVersionCode(0, getVersionCodeListenter);
				break;
			// 意见反馈
			case 1100007:
				intent = new Intent(MoreActivity.this, FeedBackActivity.class);
				startActivity(intent);
				break;
			// 关于我们
			case 1100005:
				intent = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			// 分享
			case 1100001:
				// The share message is requested only while shareMessageModel is null; otherwise
				// the existing model goes straight to the view.
				if(shareMessageModel == null){
					getShareMessage();
				}else {
					view.onDataChange(500016, shareMessageModel);
				}
				break;
			}
		}
	};
	
	private Request.RequestListenter<ResponseModel<VersionCode>> getVersionCodeListenter 
	= new  Request.RequestListenter<ResponseModel<VersionCode>>() {

		@Override
		public void onError(String error, int tag) {
		}

		@Override
		public void onComlete(ResponseModel<VersionCode> asyncResult, int tag) {
			// The dialog is dismissed first so that it closes even if the code below throws, since
			// that exception is caught and ignored.
			alertDialog.dismiss();
			try{
				if (asyncResult != null) {
					ver = asyncResult.data;
					int myVer = getVersionCode();
					int nowVer = ver.versionNum;
					// The comparison is strict: with 12 installed, a server versionNum of 13 shows
					// the dialog and a versionNum of 12 shows the message.
					if(nowVer > myVer){
						view.showDiglog(myVer, nowVer, ver, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(ver.downurl));
								
								startActivity(intent);
								// With isforceUpgrade 0 the dialog closes after the browser opens;
								// any other value leaves it on screen.
								if(ver.isforceUpgrade == 0){
									view.alertDialog.dismiss();
								}
							}
						});
					}else {
						view.onDataChange(500003, "当前已是最新版本");
					}
				}
			}catch(Exception e){}
		}
	};
	/**
	 * Holds the last response so that the click listener reads downurl when it is clicked.
	 */
	VersionCode ver;
	/**
	 * This is static and reads through the application context, so no activity instance is needed.
	 * It returns 9999 when the package lookup fails, and any server versionNum up to 9999 then
	 * counts as current.
	 */
	public static int getVersionCode() {
		int versionCode = 9999;
		try {
			PackageManager manager = MainApplication.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(MainApplication.getContext().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
