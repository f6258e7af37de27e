/*
 * Scales sizes taken from a 640-unit-wide design onto the real screen width held in Constant. It
 * then applies them to views as width, height, margins or padding.
 */
package com.sylavik.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class UITools {
	/**
	 * Only remembers the width read by the last conversion.
	 */
	private static int screenWidth = 0;
	
	//按640宽度的设计稿换算为当前屏幕尺寸
	public static int lengthConvert(int src)
	{
		screenWidth = Constant.getInstance().screenWidth;
		// Integer math truncates: at width 1080, src 100 gives 108000 / 640 = 168. While
		// screenWidth is 0, every result is 0.
		return screenWidth * src / 640;
	}

	public static void setParam(int w, int h, View... vs){
		for(View v:vs){
			ViewGroup.LayoutParams p = v.getLayoutParams();
			// Values of 0 or below pass through unscaled, so MATCH_PARENT (-1) and WRAP_CONTENT
			// (-2) keep their meaning.
			p.width = (w>0)?lengthConvert(w):w;
			p.height = (h>0)?lengthConvert(h):h;
			v.setLayoutParams(p);
		}
	}
	/**
	 * The view's layout params must be LinearLayout.LayoutParams, or the cast throws
	 * ClassCastException.
	 */
	public static void setLLMargins(View v,int top, int bottom, int left, int right){
		((LinearLayout.LayoutParams)v.getLayoutParams()).topMargin = lengthConvert(top);
		((LinearLayout.LayoutParams)v.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((LinearLayout.LayoutParams)v.getLayoutParams()).leftMargin = lengthConvert(left);
		((LinearLayout.LayoutParams)v.getLayoutParams()).rightMargin = lengthConvert(right);
	}

	public static void setRLMargins(View v, int top, int bottom, int left, int right){
		((RelativeLayout.LayoutParams)v.getLayoutParams()).topMargin = lengthConvert(top);
		((RelativeLayout.LayoutParams)v.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((RelativeLayout.LayoutParams)v.getLayoutParams()).leftMargin = lengthConvert(left);
		((RelativeLayout.LayoutParams)v.getLayoutParams()).rightMargin = lengthConvert(right);
	}

	public static void setPadding(View v, int top, int bottom, int left, int right){
		// Arguments arrive as top, bottom, left, right and are reordered into View.setPadding's
		// left, top, right, bottom order.
		v.setPadding(lengthConvert(left),lengthConvert(top), lengthConvert(right), lengthConvert(bottom) );
	}

}
