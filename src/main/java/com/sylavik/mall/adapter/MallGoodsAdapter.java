/*
 * Lays out products two per row, left and right, and may add a progress footer as the last row.
 * getCount works out the row count and also sets isShowProgressBar, and getView reads that flag,
 * so getCount must run before getView for the flag to be current. Row p shows items 2p and 2p+1,
 * and the right half is blanked when item 2p+1 does not exist. When isLoadImage is false, an image
 * load starts only if getBitmap already returns a bitmap for the URL.
 */
package com.sylavik.mall.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.mall.model.MallGoodsModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.PercentRelativeLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class MallGoodsAdapter extends BaseListAdapter {

	public MallGoodsAdapter(ArrayList data) {
		super(data);
	}

	@Override
	public int getCount() {
		int size = 0;

		if (getData() != null) {
			// A non-empty list whose size is a multiple of 10 counts as a full page with more to
			// come: 20 items give 10 rows plus the footer, so 11.
			if (getData().size() > 0 && getData().size() % 10 == 0) {
				isShowProgressBar = true;
				size = getData().size() / 2 + 1;
			} else {
				// Otherwise the size is rounded up to whole rows: 15 items give 8 rows, the last
				// with only a left product; 0 items give 0.
				isShowProgressBar = false;
				if (getData().size() % 2 == 0)
					size = getData().size() / 2;
				else
					size = getData().size() / 2 + 1;
			}
		}
		return size;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (isShowProgressBar && position == getCount() - 1) {
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
		} else {
			ViewHolder viewHolder;

			// The first two positions are always inflated fresh instead of reusing convertView.
			// Footer views and views without a tag are also replaced, since their tag is not a
			// ViewHolder.
			if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null || position < 2) {

				convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.mall_good_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.title1 = (TextView) convertView.findViewById(R.id.title1);
				viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);

				viewHolder.now_price1 = (TextView) convertView.findViewById(R.id.now_price1);
				viewHolder.now_price2 = (TextView) convertView.findViewById(R.id.now_price2);

				viewHolder.count1 = (TextView) convertView.findViewById(R.id.count1);
				viewHolder.count2 = (TextView) convertView.findViewById(R.id.count2);

				viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
				
				viewHolder.right = (PercentRelativeLayout) convertView.findViewById(R.id.right);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MallGoodsModel product = (MallGoodsModel) getData().get(2 * position);
			viewHolder.title1.setText(product.goodsName);
			viewHolder.now_price1.setText("￥" + product.price);
			viewHolder.count1.setText("已售" + product.orderCount + "笔");
			// The product itself is the tag, so the shared click listener can find which item was
			// tapped.
			viewHolder.image1.setTag(product);
			viewHolder.image1.setOnClickListener(onclickListenter);
			// With isLoadImage false, a null from getBitmap leaves the default background and
			// starts no load.
			if (!isLoadImage) {
				Bitmap bitmap = ImageLoader.getInstance(MainApplication.getContext()).getBitmap(product.pic, viewHolder.image1);
				if (bitmap == null) {
					viewHolder.image1.setBackgroundResource(R.drawable.bg_default_large);
				} else {
					ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image1, product.pic, R.drawable.bg_default_large, true, getDrawabel2());
				}
			} else {
				ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image1, product.pic, R.drawable.bg_default_large, true, getDrawabel2());
			}

			// The right half exists only if index 2p+1 is in range; e.g. with 15 items, row 7
			// would need index 15, so its right half is blanked.
			if ((position * 2 + 1) < getData().size()) {
				viewHolder.right.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.white));
				MallGoodsModel product2 = (MallGoodsModel) getData().get(2 * position + 1);
				viewHolder.title2.setText(product2.goodsName);
				if (!isLoadImage) {
					Bitmap bitmap = ImageLoader.getInstance(MainApplication.getContext()).getBitmap(product2.pic, viewHolder.image2);
					if (bitmap == null) {
						viewHolder.image2.setBackgroundResource(R.drawable.bg_default_large);
					} else {
						ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image2, product2.pic, R.drawable.bg_default_large, true, getDrawabel2());
					}
				} else {
					ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image2, product2.pic, R.drawable.bg_default_large, true, getDrawabel2());
				}

				viewHolder.now_price2.setText("￥" + product2.price);
				viewHolder.image2.setTag(product2);
				viewHolder.image2.setOnClickListener(onclickListenter);
				viewHolder.count2.setText("已售" + product2.orderCount + "笔");

			} else {

				// Every right-half field is reset and its listener removed, so a recycled row
				// shows no stale product and the empty half cannot be tapped.
				viewHolder.right.setBackgroundColor(MainApplication.getContext().getResources().getColor(com.yun.check.R.color.hyaline));
				viewHolder.title2.setText("");
				viewHolder.image2.setImageBitmap(null);
				viewHolder.image2.setBackground(null);
				viewHolder.now_price2.setText("");
				viewHolder.count2.setText("");
				viewHolder.image2.setOnClickListener(null);
			}
		}

		return convertView;
	}

	// ////////////////////ViewHolder
	// start//////////////////////////////
	private class ViewHolder {
		public TextView title1, now_price1, title2, now_price2, count1, count2;
		public ImageView image1, image2;
		public PercentRelativeLayout right;
	}

	// ///////////////////ViewHolder end/////////////////////////
}
