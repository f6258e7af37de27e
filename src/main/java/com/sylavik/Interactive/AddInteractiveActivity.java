/*
 * Screen for composing a new post. The view reports user actions to the activity as integer-coded
 * events through dataHelp, and the activity turns them into an upload, an image picker, an image
 * preview or closing. Publishing sends the text, the type and each picked bitmap as a multipart
 * request while a dialog is shown. On success it closes the screen and sets a shared flag. Static
 * picker state and the image cache are cleared on destroy.
 */
package com.sylavik.Interactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sylavik.Interactive.view.AddInteractiveView;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UrlConfig;
import com.yun.imagecheck.ImageCheck;
import com.yun.imagescan.NativeImageLoader;
import com.yun.upload.FileUpLoadTask;
import com.yun.upload.ProgressHttpEntity;

import java.net.URLEncoder;

/**添加互动
 */

public class AddInteractiveActivity extends BaseActivity<AddInteractiveView>{
	private ImageCheck imageCheck;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared NativeImageLoader cache is cleared on create, again on restart and on
		// destroy.
		NativeImageLoader.getInstance().clear();
	}

	@Override
	protected Class<AddInteractiveView> getVClass() {
		return AddInteractiveView.class;
	}
	
	
	private Intent intent;
	@Override
	protected void setViewDataHelp() {
		// Gives the view the callback it uses to send the action codes handled below.
		view.setDataHelp(dataHelp);
	};
	
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		@Override
		public void doAction(int type, Object data) {
			switch (type) {
			case 300001:// 发布互动
				alertDialog.show();
				Bundle bundle = (Bundle) data;
				FileUpLoadTask FileUpLoadTask = new FileUpLoadTask(""
						+ UrlConfig.BASE_URL + "app/record/publish.do");
				// 利用addPart方法可以添加普通字段和data字段
				// 参数1:参数名,参数2:内容
				FileUpLoadTask.addPart("publishingText",URLEncoder.encode(bundle.getString("publishingText")));
				FileUpLoadTask.addPart("type", bundle.getString("type"));
				// Each bitmap in the view's list is written to a file and sent under its index, so
				// three pictures become parts img0, img1 and img2.
				for (int i = 0; i < view.imageBitmaps.size(); i++) {
					FileUpLoadTask
							.addPart("img" + i,
									FileUtil.bitmap2File(view.imageBitmaps.get(i), "img"
											+ i));
				}
				FileUpLoadTask
						.setProgressListenter(new ProgressHttpEntity.ProgressListenter() {

							@Override
							public void success() {
								// Dismisses the dialog and finishes, then still notifies the view
								// and sets the shared isADD flag.
								alertDialog.dismiss();
								finish();
								view.onDataChange(300002,"发布成功");
								Constant.getInstance().isADD = true;
							}

							@Override
							public void progressChange(int progress) {

							}

							@Override
							public void error() {

							}

							@Override
							public void showMessage(String msg) {
								// The server message goes to the view under the same code 300002
								// used for success.
								alertDialog.dismiss();
								view.onDataChange(300002,msg);
							}
						});
				FileUpLoadTask.execute();
				break;
			case 300003:
				imageCheck = new ImageCheck(AddInteractiveActivity.this);
				// Clears the static checkOne flag on ImageCheck before showing the picker.
				ImageCheck.checkOne = false;
				imageCheck.show();
				break;
			case 300004:// 图片点击
				intent = new Intent(AddInteractiveActivity.this,EnlargerImageActivity.class);
				// The preview is opened with isDel set to true.
				intent.putExtra("isDel", true);
				startActivity(intent);
				break;
			case 200001://返回
				finish();
				break;


			default:
				break;
			}

		};
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen the picker is closed, and the dialog is shown for 1000 ms
		// while the cache is cleared.
		if (imageCheck != null) {
			imageCheck.dismiss();
		}
		alertDialog.show();
		NativeImageLoader.getInstance().clear();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				alertDialog.dismiss();
			}
		}, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static picker fields and the view's bitmap list are set to null, so they hold no
		// bitmaps once the screen is gone.
		ImageCheck.checkedBitmapList = null;
		ImageCheck.mSelectMap = null;
		ImageCheck.checkedBitmap = null;
		
		view.imageBitmaps = null;
		
		NativeImageLoader.getInstance().clear();// 清空缓存
		
	}

}
