/*
 * Image viewer screen driven through the BaseView calls: init inflates the layout and wires the
 * header and ZoomImageView, setDataHelp supplies the channel back to the host, and onDataChange
 * applies data the host pushes in. User actions go out as sendAction codes. The zoom view's draw,
 * next and previous callbacks send DOWN_LOAD, NEXT and PRV, the back button sends 200001, and the
 * right button sends DEL. setDataHelp must be called before any of these fire, because each uses
 * dataHelp directly.
 */
package com.sylavik.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.yun.imageloader.ImageLoader;
import com.yun.imageshear.ZoomImageView;
import com.yun.imageshear.ZoomImageView.onDrawListenter;

public class EnlargeImageView implements BaseView, OnClickListener {

	private View view;
	
	private BaseDataHelp dataHelp;
	
	private TextView title;
	
	private ImageView back;
	
	private ZoomImageView zoomImageView;
	
	/**
	 * Action codes shared with the host: GET_IMAGE, DOWN_LOAD and DEL arrive in onDataChange, and
	 * DEL, DOWN_LOAD, NEXT and PRV are also sent out through sendAction.
	 */
	public static final int GET_IMAGE = 100001;
	
	public static final int DEL = 100002;
	
	public static final int DOWN_LOAD = 100003;
	
	public static final int NEXT = 100004;
	
	public static final int PRV = 100005;
	
	private TextView enlarge_iv_intro_tv;
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_enlarge_image, container, false);
		enlarge_iv_intro_tv = (TextView)view.findViewById(R.id.enlarge_iv_intro_tv);
		initView();
	}

	private void initView(){
		title = (TextView)view.findViewById(com.lib.umshare.R.id.title);
		title.setText("浏览大图");
		
		back = (ImageView)view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		
		view.findViewById(R.id.head_layout).setBackgroundDrawable(null);
		zoomImageView = (ZoomImageView) view.findViewById(com.example.httpbase.R.id.shearimage);
		zoomImageView.onDrawListenter = new onDrawListenter() {
			@Override
			public void onImageDraw() {
				dataHelp.sendAction(DOWN_LOAD, null);
			}
			@Override
			public void next() {
				dataHelp.sendAction(NEXT, null);
			}
			@Override
			public void prv() {
				dataHelp.sendAction(PRV, null);
			}
		};
		// Sizes the zoom view to the full screen at first; a later GET_IMAGE narrows it to a
		// square of screen width.
		ViewGroup.LayoutParams params = zoomImageView.getLayoutParams();
		params.height = Constant.getInstance().screenHeight;
		params.width = Constant.getInstance().screenWidth;
	}
	
	@Override
	public void setDataHelp(BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onDataChange(int dataType, Object obj) {
		switch (dataType) {
		case GET_IMAGE:
			ViewGroup.LayoutParams params = zoomImageView.getLayoutParams();
			params.height = Constant.getInstance().screenWidth;
			params.width = Constant.getInstance().screenWidth;
			// Bitmaps narrower than 600 px set isFirst and wider ones clear it; obj is cast
			// straight to Bitmap, so it must be one.
			if(((Bitmap)obj).getWidth() < 600){
				zoomImageView.isFirst = true;
			}else{
				zoomImageView.isFirst = false;
			}
			zoomImageView.setImageBitmap((Bitmap)obj);
			break;
			
		case DOWN_LOAD:
			// Shows the default drawable as a placeholder, sets isShear, then hands obj, which
			// must be a String, to the ImageLoader for this view.
			zoomImageView.setImageResource(R.drawable.bg_default);
			zoomImageView.isShear = true;
			ImageLoader.getInstance(MainApplication.getContext()).load(zoomImageView, (String)obj);
			break;
		// intro text shown under the image
		case 1002:
			enlarge_iv_intro_tv.setText((String)obj);
			
			break;
		case DEL:
			// Turns the screen into a preview with a delete option: it restores the header
			// background and shows the right button, whose clicks return to onClick and go out as
			// DEL.
			title.setText("预览");
			view.findViewById(R.id.head_layout).setBackgroundResource(R.drawable.bg_header_small);
			Button button = (Button)view.findViewById(com.example.httpbase.R.id.right_button);
			button.setText("删除");
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			break;
		}
	}

	@Override
	public void onDestroyV() {
	}

	@Override
	public void onStopV() {
	}

	@Override
	public void onReStartV() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		case com.example.httpbase.R.id.right_button:
			dataHelp.sendAction(DEL, null);
			break;
		}
	}

}
