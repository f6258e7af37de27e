/*
 * Form screen for writing a new post with text, up to nine images and a public or private switch.
 * It never calls the network itself: button presses become action codes sent through the
 * BaseDataHelp set by setDataHelp, and the host reports back through onDataChange. Images arrive
 * when the screen restarts after the picker. onReStartV reads the static results on ImageCheck,
 * adds thumbnails to check_image_layout and bitmaps to imageBitmaps, then clears those statics so
 * the same pick is not added again. A delete flag on the Constant singleton tells onReStartV to
 * remove the last tapped image instead. init must run first, since it creates the views and the
 * bitmap list.
 */
package com.sylavik.Interactive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentLinearLayout;
import com.yun.imagecheck.ImageCheck;
import com.yun.imagescan.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddInteractiveView implements BaseView, View.OnClickListener {
	private View view;
	private TextView title;
	private EditText content;
	private ImageView add;
	private Button submit;
	private PercentLinearLayout check_image_layout;
	/**
	 * Holds every bitmap currently shown; its size sets the picker limit and the add button's
	 * visibility.
	 */
	public List<Bitmap> imageBitmaps;
	private ImageView back;
	private BaseActivity.BaseDataHelp dataHelp;
	private Switch open;
	/**
	 * Index of the last tapped thumbnail; onReStartV uses it together with temp when a delete
	 * comes back.
	 */
	private int selectItem = 0;
	private ImageView temp;
	/**
	 * Target size passed to NativeImageLoader for thumbnails loaded from paths.
	 */
	private Point mPoint = new Point(150, 150);
	/**
	 * "0" while the open switch is on and "1" while it is off; it starts as "0" and is sent with
	 * the post.
	 */
	private String type="0";
	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, before the click is dispatched.
		InputMethodManager imm = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0); // 强制隐藏键盘
		switch (v.getId()) {
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		case R.id.add:// 添加照片
			// The picker limit is the number of free slots: with 3 images shown, ImageCheck.max
			// becomes 6.
			ImageCheck.max = 9-imageBitmaps.size();
			dataHelp.sendAction(GO_TO_CHECK_IMAGE, null);
			break;
		case com.example.httpbase.R.id.right_button:
			// Images are not put in the bundle; they stay in the public imageBitmaps list.
			if(check()){
				Bundle bundle = new Bundle();
				bundle.putString("publishingText", content.getText().toString());
				bundle.putString("type", type);
				dataHelp.sendAction(AddInteractiveView.POST, bundle);
			}
			break;
		}

	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_add_interactive, container,false);
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		add = (ImageView) view.findViewById(R.id.add);
		add.setOnClickListener(this);
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("发帖");
		content = (EditText) view.findViewById(R.id.content);
		submit = (Button) view.findViewById(com.example.httpbase.R.id.right_button);
		submit.setText("发表");
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(this);
		check_image_layout = (PercentLinearLayout) view.findViewById(R.id.check_image_layout);
		imageBitmaps = new ArrayList<Bitmap>();
		open = (Switch) view.findViewById(R.id.open);
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					type = "0";
				}else{
					type = "1";
				}
			}
		});
	}
	private boolean check(){
		boolean result = true;
		// Only empty text is rejected; text made only of spaces passes because the length is not
		// trimmed first.
		if(content.getText().toString().length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "内容不能为空", 2000);
			cookieBar.show();
			result = false;
		}
		return result;
	}
	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onDataChange(int action, Object object) {
		switch(action){
		// Only POST_ERROR is handled, and object's toString becomes the message, so the host must
		// pass a non-null object.
		case POST_ERROR:
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), object.toString(), 2000);
			cookieBar.show();
			break;
		}
		

	}

	@Override
	public void onDestroyV() {
		// onReStartV must not run after this, since it reads imageBitmaps.
		imageBitmaps = null;
		temp = null;
	}

	/**
	 * Action codes sent through dataHelp; POST_ERROR is also the code the host sends back to
	 * onDataChange.
	 */
	public static final int POST = 300001;
	public static final int POST_ERROR = 300002;
	public static final int GO_TO_CHECK_IMAGE = 300003;
	public static final int DEL = 300004;
	
	@Override
	public void onStopV() {

	}

	@Override
	public void onReStartV() {
		// 删除图片
		if(Constant.getInstance().isDelImage){
			imageBitmaps.remove(selectItem);
			check_image_layout.removeView(temp);
			Constant.getInstance().isDelImage = false;
		}else{
			// A single picked bitmap is added directly; its tag is the list size before the add,
			// so with 2 images shown it gets tag 2 and sits at index 2.
			if(ImageCheck.checkedBitmap != null){
				View v = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.image_item, check_image_layout, false);
				ImageView image = (ImageView) v.findViewById(com.yun.check.R.id.image);
				image.setTag(imageBitmaps.size());
				image.setImageBitmap(ImageCheck.checkedBitmap);
				imageBitmaps.add(ImageCheck.checkedBitmap);
				check_image_layout.addView(v);
				image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tap stores the tagged bitmap back in ImageCheck.checkedBitmap and
						// records the index and view for a later delete before sending DEL.
						ImageCheck.checkedBitmap=imageBitmaps.get(Integer.parseInt(""+v.getTag()));
						selectItem = Integer.parseInt(""+v.getTag());
						dataHelp.sendAction(DEL, null);
						temp = (ImageView) v;
					}
				});
				// Both static results are cleared here, so the path-list loop below does not run
				// for the same pick.
				ImageCheck.checkedBitmapList=null;
				ImageCheck.checkedBitmap=null;
			}
		}
		
		// Path-list result: each path is loaded at mPoint size. The bitmap may be returned at once
		// or delivered later through the callback, and either way it is added to the list and the
		// layout.
		if (ImageCheck.checkedBitmapList != null) {
			for (int i = 0; i < ImageCheck.checkedBitmapList.size(); i++) {
				View v = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.image_item, check_image_layout, false);
				final ImageView image = (ImageView) v.findViewById(com.yun.check.R.id.image);
				// The tag is the position i within this batch.
				image.setTag(i);
				Bitmap bit = NativeImageLoader.getInstance().loadNativeImage(ImageCheck.checkedBitmapList.get(i), mPoint, new NativeImageLoader.NativeImageCallBack() {

					@Override
					public void onImageLoader(Bitmap bitmap, String path) {
						image.setImageBitmap(bitmap);
						imageBitmaps.add(bitmap);
						check_image_layout.addView(image);
					}
				});
				// A non-null return means the image was available straight away, so it is added
				// here instead of in the callback.
				if (bit != null) {
					image.setImageBitmap(bit);
					imageBitmaps.add(bit);
					check_image_layout.addView(image);
				}
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageCheck.checkedBitmap=imageBitmaps.get(Integer.parseInt(""+v.getTag()));
						selectItem = Integer.parseInt(""+v.getTag());
						dataHelp.sendAction(DEL, null);
						temp = (ImageView) v;
					}
				});
			}
			ImageCheck.checkedBitmapList = null;
		}
		// At 9 or more images the add button hides; below that it is shown again, for example
		// after a delete takes the count from 9 to 8.
		if (imageBitmaps.size() >= 9) {
			add.setVisibility(View.GONE);
		} else {
			if (add.getVisibility() == View.GONE) {
				add.setVisibility(View.VISIBLE);
			}
		}

	}

}
