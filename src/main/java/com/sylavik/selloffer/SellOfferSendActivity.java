/*
 * Screen for publishing a supply-and-demand post, with contentType taken from the starting intent.
 * On publish (100001) the text fields in the view's Bundle are URL-encoded and sent, together with
 * each picked bitmap written to a file, as multipart parts to publishSupplyAndDemand.do through
 * FileUpLoadTask. The progress listener closes the screen and sets Constant.isADD on success, and
 * shows a message on rejection or error. Image picking goes through ImageCheck, and onRestart
 * dismisses the picker and clears the NativeImageLoader cache behind a one-second loading dialog.
 */
package com.sylavik.selloffer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.selloffer.view.SellOfferSendView;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UrlConfig;
import com.yun.imagecheck.ImageCheck;
import com.yun.imagescan.NativeImageLoader;
import com.yun.upload.FileUpLoadTask;
import com.yun.upload.ProgressHttpEntity;

import java.net.URLEncoder;

public class SellOfferSendActivity extends BaseActivity<SellOfferSendView>{
	
	/**
	 * Kept in a field so onRestart can dismiss the picker once the user comes back.
	 */
	private ImageCheck imageCheck;
	private String contentType="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forwarded unchanged as the "contentType" upload part.
		contentType=getIntent().getStringExtra("contentType");
	}
	
	@Override
	protected Class<SellOfferSendView> getVClass() {
		return SellOfferSendView.class;
	}
	@Override
	protected void setViewDataHelp() {
		this.view.setDataHelp(baseDataHelp);
	}
	private BaseDataHelp baseDataHelp=new BaseDataHelp() {
		@Override
		public void doAction(int what, Object obj) {
			super.doAction(what, obj);
			switch (what) {
			// go back
			case 200001:
				finish();
				break;
				
			// add image
			case 300003:
				imageCheck=new ImageCheck(SellOfferSendActivity.this);
				// checkOne is a static flag, so it is set again before every show().
				ImageCheck.checkOne=false;
				imageCheck.show();
				break;
				
			// click to enlarge image
			case 300004:
				intent=new Intent(SellOfferSendActivity.this, EnlargerImageActivity.class);
				intent.putExtra("isDel", true);
				startActivity(intent);
				break;
				
			// publish
			case 100001:
				alertDialog.show();
				Bundle bundle=(Bundle)obj;
				FileUpLoadTask fileUpLoadTask=new FileUpLoadTask(UrlConfig.BASE_URL+"app/supplyAndDemand/publishSupplyAndDemand.do");
				// Free-text fields go through the single-argument URLEncoder.encode, which uses
				// the platform default charset; gender and tel are sent as they are.
				fileUpLoadTask.addPart("title", URLEncoder.encode(bundle.getString("title")));
				fileUpLoadTask.addPart("content",URLEncoder.encode(bundle.getString("content")));
				fileUpLoadTask.addPart("contactMan",URLEncoder.encode(bundle.getString("contactMan")));
				fileUpLoadTask.addPart("gender",bundle.getString("gender"));
				fileUpLoadTask.addPart("tel",bundle.getString("tel"));
				fileUpLoadTask.addPart("company",URLEncoder.encode(bundle.getString("company")));
				fileUpLoadTask.addPart("address",URLEncoder.encode(bundle.getString("address")));
				fileUpLoadTask.addPart("contentType",contentType);
				
				// Parts are named by index: three picked bitmaps become img0, img1 and img2.
				for (int i = 0; i <view.imageBitmaps.size(); i++) {
					fileUpLoadTask.addPart("img"+i, FileUtil.bitmap2File(view.imageBitmaps.get(i),"img"+i));
				}
				fileUpLoadTask.setProgressListenter(new ProgressHttpEntity.ProgressListenter() {
					@Override
					public void showMessage(String message) {
						// The message argument is ignored, and the view always gets a fixed text
						// saying this account cannot publish.
						view.onDataChange(500003, "此账号不能发布，请联系管理员");
					}
					@Override
					public void success() {
						alertDialog.dismiss();
						finish();
						// The flag is set on the shared Constant singleton only after a successful
						// upload.
						Constant.getInstance().isADD=true;
					}
					@Override
					public void progressChange(int progress) {}
					@Override
					public void error() {
						alertDialog.dismiss();
						view.onDataChange(500003, "发布失败，请检查网络");
					}
				});
				fileUpLoadTask.execute();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		if(imageCheck!=null){
			imageCheck.dismiss();
		}
		// The dialog stays up for a fixed 1000 ms and is then dismissed by the posted Runnable.
		alertDialog.show();
		NativeImageLoader.getInstance().clear();
		final Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				alertDialog.dismiss();
			}
		}, 1000);
	}

}
