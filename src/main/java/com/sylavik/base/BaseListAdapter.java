/*
 * Base ListView adapter that keeps a raw ArrayList for subclasses to render; getView returns the
 * recycled view unchanged. getCount and addData set isShowProgressBar, adding an extra row when
 * the list size is a nonzero multiple of 10. addData and setAdapter change the held list in place.
 * It also holds helpers: full-width to half-width text conversion, order status labels, a
 * check-all toggle and default drawables loaded lazily and cached per adapter.
 */
package com.sylavik.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CountDownProgressBar;

import java.util.ArrayList;

public class BaseListAdapter extends BaseAdapter {
	protected CountDownProgressBar progressBar;
	/**
	 * Recomputed by getCount and addData on each call rather than set by callers.
	 */
	public boolean isShowProgressBar = false;
	public boolean isCheckAll = false;
	public boolean isLoadImage = true;
	public boolean isNoCheckAll= false;
	public View.OnClickListener onclickListenter;
	public View.OnClickListener checkOnclickListenter;
	public View.OnClickListener buttonClickListenter;
	public View.OnClickListener buttonClickListenter1;

	protected ArrayList data;

	public BaseListAdapter(ArrayList data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0.
		int counter = 0;
		if (data != null) {
			// a full page of 10 items gets an extra row for the progress bar
			if (data.size() > 0 && data.size() % 10 == 0) {
				isShowProgressBar = true;
				// 20 items give 21 rows and 15 give 15; an empty list gives 0 because of the size
				// > 0 check.
				counter = data.size() + 1;
			} else {
				isShowProgressBar = false;
				counter = data.size();
			}
		}
		return counter;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void showProgressBar() {
		if (progressBar != null) {
			progressBar.show();
		}
	}

	public void dismissProgressBar() {
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		return view;
	}

	/**
	 * 加载更多数据
	 * 
	 * @param data
	 */
	public void addData(ArrayList data) {
		// Appends to the held list, which must already be non-null; the flag depends on the size
		// of this batch, so a batch of exactly 10 keeps it on.
		this.data.addAll(data);
		if (data.size() > 0 && data.size() % 10 == 0) {
			isShowProgressBar = true;
		} else {
			isShowProgressBar = false;
		}
	}

	public ArrayList getData() {
		return data;
	}

	public void setAdapter(ArrayList data) {
		// With no current list the argument is adopted by reference; otherwise the same list
		// object is cleared and refilled, and a null argument leaves it empty.
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.clear();
			if (data != null) {
				this.data.addAll(data);
			}
		}
	}
	
	// converts full-width characters to their half-width forms
	public String ToDBC(String input) { 
		char[] c = input.toCharArray(); 
		for (int i = 0; i < c.length; i++) { 
		// 12288 is the ideographic space U+3000, mapped to the ASCII space.
		if (c[i] == 12288) { 
		c[i] = (char) 32; 
		continue; 
		} 
		// Full-width forms 65281 to 65374 shift down by 65248 to ASCII, e.g. 65281 '！' becomes 33
		// '!'.
		if (c[i] > 65280 && c[i] < 65375) 
		c[i] = (char) (c[i] - 65248); 
		} 
		return new String(c); 
		} 

	/**
	 * Codes not listed fall to the default, which gives the same label as 15; 200 and 220 share
	 * one label.
	 */
	public String getGoodsType(int status) {
		String type = "";
		switch (status) {
		case 10:
			type = "待付款";
			break;
		case 15:
			type = "已取消";
			break;
		case 20:
			type = "待发货";
			break;
		case 30:
			type = "待收货";
			break;
		case 40:
			type = "待评价";
			break;
		case 50:
			type = "已完结";
			break;
		case 200:
			type = "待退款";
			break;
		case 210:
			type = "待退货";
			break;
		case 220:
			type = "待退款";
			break;
		case 230:
			type = "已退款";
			break;
		case 204:
			type = "不退款";
			break;
		default:
			type = "已取消";
			break;
		}
		return type;
	}

	public void checkAll() {
		// After each call isNoCheckAll holds the opposite of isCheckAll.
		isCheckAll = !isCheckAll;
		isNoCheckAll = !isCheckAll;
	}
	private Drawable drawable1;
	private Drawable drawable2;
	private Drawable drawable3;
	private Drawable drawable4;

	/**
	 * Loaded once from the application context and cached on this adapter; the other three getters
	 * work the same way.
	 */
	public Drawable getDrawabel1() {
		if (null == drawable1) {
			drawable1 = MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default); // 获取默认图片
		}
		return drawable1;
	}

	public Drawable getDrawabel2() {
		if (null == drawable2) {
			drawable2 = MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_large); // 获取默认图片
		}
		return drawable2;
	}

	public Drawable getDrawabe3() {
		if (null == drawable3) {
			drawable3 = MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_head); // 获取默认图片
		}
		return drawable3;
	}
	public Drawable getDrawabe4() {
		if (null == drawable4) {
			drawable4 = MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_21); // 获取默认图片
		}
		return drawable4;
	}
}
