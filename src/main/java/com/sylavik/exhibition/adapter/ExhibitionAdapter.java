/*
 * Builds rows for the exhibition list, with an optional progress row at the end. When isShowIndex
 * is set, position 0 uses a top layout with a wide image; other rows use the normal layout with
 * the image container hidden. The row's tag holds a ViewHolder for reuse, the string "progress"
 * for the progress row, or nothing for a row that must be rebuilt. Each status flag is mapped to a
 * label and colours, and a fresh ImageView is added on each bind.
 */
package com.sylavik.exhibition.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.exhibition.model.ExhibitionModel;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class ExhibitionAdapter extends BaseListAdapter {
	/**
	 * The activity sets this to false while a keyword search is shown, so position 0 then uses the
	 * normal layout.
	 */
	public boolean isShowIndex = true;

	public ExhibitionAdapter(ArrayList data) {
		super(data);

	}

	private class ViewHolder {
		public TextView title, time, address, status;
		public LinearLayout image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With the progress bar on, the last position is always the progress view, tagged
		// "progress" so it is never read back as a ViewHolder.
		if (isShowProgressBar && position == getCount() - 1) {
			convertView = View.inflate(MainApplication.getContext(),
					R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView
					.findViewById(R.id.hot_progress);
			convertView.setTag("progress");

		} else {
			ViewHolder v;
			// 首项不缓存，无 ViewHolder 的视图重新创建
			if (position < 3
					|| convertView == null
					|| convertView.getTag() == null
					|| convertView.getTag().equals("progress")) {
				v = new ViewHolder();
				if (position ==0 && isShowIndex) {
					convertView = View.inflate(MainApplication.getContext(),
							R.layout.exhibition_adapter_item_top, null);
				} else {
					convertView = View.inflate(MainApplication.getContext(),
							R.layout.exhibition_adapter_item, null);
				}
				v.image = (LinearLayout) convertView.findViewById(R.id.image);
				v.title = (TextView) convertView.findViewById(R.id.title);
				v.time = (TextView) convertView.findViewById(R.id.time);
				v.address = (TextView) convertView.findViewById(R.id.address);
				v.status = (TextView) convertView.findViewById(R.id.status);
				if (position != 0) {
					convertView.setTag(v);
				}
			} else {
				v = (ViewHolder) convertView.getTag();
			}
			ExhibitionModel exhibitionModel = (ExhibitionModel) getData().get(position);
			v.title.setText(exhibitionModel.title);
			// A flag of 1 shows "进行中" and a flag of 3 shows "已结束"; any other value, such as 0 or
			// 2, shows "未开始" on the cookiebar colour.
			if (exhibitionModel.flag == 1) {
				v.status.setBackgroundResource(R.drawable.exhibition_status_bg);
				v.status.setTextColor(MainApplication.getContext()
						.getResources().getColor(R.color.white));
			} else if (exhibitionModel.flag == 3) {
				v.status.setBackgroundResource(R.drawable.exhibition_status_end);
				v.status.setTextColor(MainApplication.getContext()
						.getResources().getColor(R.color.my_user_name_text));
			} else {
				v.status.setBackgroundColor(MainApplication.getContext()
						.getResources().getColor(R.color.cookiebar_color));
				v.status.setTextColor(MainApplication.getContext()
						.getResources().getColor(R.color.white));
			}
			v.status.setText(exhibitionModel.flag == 3 ? "已结束" : exhibitionModel.flag == 1 ? "进行中" : "未开始");
			v.address.setText(exhibitionModel.address);
			v.time.setText(exhibitionModel.begin_time + "至" + exhibitionModel.end_time);

			// Clearing the container keeps a reused holder from stacking one image per bind.
			v.image.removeAllViews();
			ImageView image = new ImageView(MainApplication.getContext());
			if (position == 0 && isShowIndex) {
				// On a 1080-pixel screen the top image is 1036 by 518 pixels and the others are
				// 237 by 237.
				image.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (Constant.getInstance().screenWidth * 0.96),
						(int) (Constant.getInstance().screenWidth * 0.48)));
				v.image.setVisibility(View.VISIBLE);

			} else {
				image.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (Constant.getInstance().screenWidth * 0.22),
						(int) (Constant.getInstance().screenWidth * 0.22)));
				v.image.setVisibility(View.GONE);

			}
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the top row loads a picture, and only when isLoadImage is on or getBitmap
			// returns a bitmap; otherwise position 0 shows bg_default_21.
			if (isLoadImage
					|| ImageLoader.getInstance(MainApplication.getContext())
							.getBitmap(exhibitionModel.picture, image) != null) {
				if (position == 0 && isShowIndex) {
					ImageLoader.getInstance(MainApplication.getContext())
							.load(image, exhibitionModel.picture,
									R.drawable.bg_default_21, true, getDrawabe4());

				}
			} else {
				if (position == 0) {
					image.setImageResource(R.drawable.bg_default_21);
				}
			}
			v.image.addView(image);
		}
		return convertView;
	}

}
