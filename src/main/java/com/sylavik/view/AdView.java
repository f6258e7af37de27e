/*
 * Builds a horizontally scrolling image banner inside a given RelativeLayout, sizing everything as
 * fractions of the screen width held by Constant. The constructors size the container and its
 * bottom bar, then initAd fills image_list with one ImageView per AdModel. When there are two or
 * more ads, initAd also adds a row of indicator dots and a page listener on the
 * AdHorizontalScrollView. Page changes update selectNum and repaint the dots and title through
 * changePointer, and getSelectItem reads that same index.
 */
package com.sylavik.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.AdModel;
import com.sylavik.util.Constant;
import com.yun.imageloader.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class AdView {
	private LinearLayout imageList;
	private TextView title;
	private List<AdModel> adModels;
	public boolean showTitle =true;
	private Drawable defaultDrawabel;
	private boolean isChange;
	/**
	 * Index of the current page; starts at 0 to match the first dot that initAd marks as checked,
	 * and is changed only by the page listener.
	 */
	public int selectNum;
	private PercentRelativeLayout  ad_buttom;
	private int imageWidth;
	private int pointCheckBackGround =R.drawable.bg_roll;
	private int pointUnCheckBackGround =R.drawable.bg_roll2;
	private LinearLayout pointer;
	private View.OnClickListener onClickListener;
	private AdHorizontalScrollView scroolView;
	private Handler handler;
	public AdView(RelativeLayout adview, List<AdModel> adModels,float width,float height ,View.OnClickListener onClickListener,boolean showTitle) {
		this.showTitle=showTitle;
		this.onClickListener =onClickListener;
        // Sizes are fractions of screen width; for example, screenWidth 1000 with width 1.0f and
        // height 0.6f gives a 1000 by 600 banner.
        imageWidth = (int)(Constant.getInstance().screenWidth*width);
		adview.getLayoutParams().height =(int)(Constant.getInstance().screenWidth*height);
		adview.getLayoutParams().width = (int)(imageWidth);
		imageList = (LinearLayout)adview.findViewById(R.id.image_list);
		ad_buttom =(PercentRelativeLayout)adview.findViewById(R.id.ad_buttom);
		title = (TextView)adview.findViewById(R.id.ad_title);
		pointer =(LinearLayout)adview.findViewById(R.id.pointer);
		scroolView =(AdHorizontalScrollView)adview.findViewById(R.id.adscroll);
		this.adModels= adModels;
		((RelativeLayout.LayoutParams)ad_buttom.getLayoutParams()).height = (int)(Constant.getInstance().screenWidth*0.100);
		((RelativeLayout.LayoutParams)ad_buttom.getLayoutParams()).setMargins(0,(int)(Constant.getInstance().screenWidth*(height-0.100)), 0, 0);
		// Together with the two layout lines above, in that example the bar is 100 px high (0.1 of
		// 1000) with a top margin of 1000 times (0.6 minus 0.1), which is 500, so it fills the
		// last 100 px of the 600 px banner; padding is 20 px on each side.
		ad_buttom.setPadding((int)(Constant.getInstance().screenWidth*0.020), (int)(Constant.getInstance().screenWidth*0.020), (int)(Constant.getInstance().screenWidth*0.020), (int)(Constant.getInstance().screenWidth*0.020));
		initAd(height, width);
		handler =new Handler();
	}
	/**
	 * Same as the other constructor but with custom dot drawables; they are stored before initAd
	 * runs because initAd paints the dots with them.
	 */
	public AdView(RelativeLayout adview, List<AdModel> adModels,float width,float height ,View.OnClickListener onClickListener,boolean showTitle, int adPointCheckBackGround, int adPointUnCheckBackGround) {
		this.showTitle=showTitle;
		this.onClickListener =onClickListener;
		this.pointCheckBackGround =adPointCheckBackGround;
		this.pointUnCheckBackGround =adPointUnCheckBackGround;
        imageWidth = (int)(Constant.getInstance().screenWidth*width);
		adview.getLayoutParams().height =(int)(Constant.getInstance().screenWidth*height);
		adview.getLayoutParams().width = (int)(imageWidth);
		imageList = (LinearLayout)adview.findViewById(R.id.image_list);
		ad_buttom =(PercentRelativeLayout)adview.findViewById(R.id.ad_buttom);
		title = (TextView)adview.findViewById(R.id.ad_title);
		pointer =(LinearLayout)adview.findViewById(R.id.pointer);
		scroolView =(AdHorizontalScrollView)adview.findViewById(R.id.adscroll);
		this.adModels= adModels;
		((RelativeLayout.LayoutParams)ad_buttom.getLayoutParams()).height = (int)(Constant.getInstance().screenWidth*0.100);
		((RelativeLayout.LayoutParams)ad_buttom.getLayoutParams()).setMargins(0,(int)(Constant.getInstance().screenWidth*(height-0.100)), 0, 0);
		ad_buttom.setPadding((int)(Constant.getInstance().screenWidth*0.020), (int)(Constant.getInstance().screenWidth*0.020), (int)(Constant.getInstance().screenWidth*0.020), (int)(Constant.getInstance().screenWidth*0.020));
		initAd(height, width);
		handler =new Handler();
	}
	
	/**
	 * Repaints every dot, checking only the one at position selectNum, and shows that ad's title;
	 * this relies on dots and adModels sharing one order, which initAd keeps by adding each dot in
	 * the same loop as its ad.
	 */
	private void changePointer(){

		for (int i =0; i<pointer.getChildCount();i++) {
			ImageView view =(ImageView) pointer.getChildAt(i);
			if (i!=selectNum) {
				view.setBackgroundResource(pointUnCheckBackGround);
			}else {
				view.setBackgroundResource(pointCheckBackGround);
			}
		}
		if (showTitle) {
			title.setText(adModels.get(selectNum).title);
		}
	}
	private void initAd(float height, float width) {
		imageList.removeAllViews();
		pointer.removeAllViews();
		title.setText("");
		pointer.setBackground(null);
		// One params object is shared by every dot, so all dots get the same wrap-content size and
		// 5 px side margins.
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// This is a static field on AdHorizontalScrollView, so each new AdView overwrites the
		// value seen by every instance.
		AdHorizontalScrollView.width =(int)(Constant.getInstance().screenWidth*width);
		// With a single ad there is no paging, so no listener is set and selectNum stays 0.
		if (adModels.size() >1) {
			scroolView.onPageChangeListenter =new AdHorizontalScrollView.OnPageChangeListenter() {
				
				@Override
				public void onPageChange(int pageNum) {
					// Skips repeat callbacks for the same page, so dots and title are repainted
					// only on a real change.
					if (selectNum!=pageNum) {
						selectNum =pageNum;
					    changePointer();
					}
				                    
				}
			};
		}
		for(int i = 0;i <adModels.size();i ++){
			AdModel admodel =adModels.get(i);
			ImageView adImage =new ImageView(MainApplication.getContext());
			adImage.setAdjustViewBounds(true);
			adImage.setScaleType(ImageView.ScaleType.FIT_XY );
			// The tag is the ad's index, so the shared click listener can read which ad was
			// tapped.
			adImage.setTag(i);
			imageList.addView(adImage);
			// LinearLayout params exist only after addView, which is why the image is added before
			// its size is set.
			LinearLayout.LayoutParams layoutParams1= (LinearLayout.LayoutParams)adImage.getLayoutParams();
			layoutParams1.width =(int)(Constant.getInstance().screenWidth*width);
			layoutParams1.height =(int)(Constant.getInstance().screenWidth*height);
			adImage.setLayoutParams(layoutParams1);
			if (defaultDrawabel == null) {
				defaultDrawabel =MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_43);
			}
			ImageLoader.getInstance(MainApplication.getContext()).load(adImage, admodel.img, R.drawable.bg_default_43, true, defaultDrawabel);
			adImage.setOnClickListener(onClickListener);
			
			if (adModels.size() >1) {
				ImageView pointerImage =new ImageView(MainApplication.getContext());
				pointer.addView(pointerImage);
				layoutParams.setMargins(5, 0, 5, 0);
				pointerImage.setLayoutParams(layoutParams);
				pointerImage.setBackgroundResource(pointUnCheckBackGround);
				pointerImage.setTag(i);
				// The first dot starts checked to match selectNum 0, and takes focus.
				if (i ==0) {
					pointerImage.setBackgroundResource(pointCheckBackGround);
					pointerImage.setFocusable(true);
					pointerImage.setFocusableInTouchMode(true);
				     pointerImage.requestFocus();
				}
			}
			// The bar gets its background only when titles are shown and at least one ad has a
			// title; otherwise it keeps whatever background the layout gave it.
			if (admodel.title != null&&showTitle ) {
				title.setText(admodel.title );
				ad_buttom.setBackgroundResource(R.drawable.ad_title_bg );
			}
		}
	}
	public AdModel getSelectItem(){
		return adModels.get(selectNum);
		
	}
	public void setPointerGravity(int gravity){
		pointer.setGravity(gravity);
	}
	/**
	 * Auto-scrolling starts only with two or more ads, passing the page count to the scroll view;
	 * stop below is forwarded unconditionally.
	 */
	public void satrt(){
		if (adModels.size() >1) {
			scroolView.start(adModels.size());
		}
	}
	
	public void stop(){
		scroolView.stop();
	}

    public void setAdpointerLayoutVertical()
    {
        pointer.setOrientation(LinearLayout.VERTICAL);
    }
}
