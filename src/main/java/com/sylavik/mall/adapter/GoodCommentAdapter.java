/*
 * Binds product reviews to list rows and can end the list with a progress footer row. getView
 * picks the footer layout or a review row held in a ViewHolder. Each review row shows a masked
 * user name, the review time, the text, the specification and an avatar loaded through
 * ImageLoader. Whether the footer shows depends on the inherited isShowProgressBar flag, which
 * this class never sets.
 */
package com.sylavik.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.GoodCommentModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.CustomShapeImageView;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 商品评价
 */
public class GoodCommentAdapter extends BaseListAdapter {

	public GoodCommentAdapter(ArrayList data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The last position becomes the footer only while isShowProgressBar is set, and the
		// inherited progressBar field is pointed at the new footer's bar.
		if (isShowProgressBar && position == getCount() - 1) {
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
		} else {
			ViewHolder viewHolder;

			// A footer view carries the string tag "progress", so casting its tag to ViewHolder
			// would fail; such views, and views with no tag, are replaced with a fresh review row.
			if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null) {
				convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.good_comment_adapter_item, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
				viewHolder.txt_comment_time = (TextView) convertView.findViewById(R.id.txt_comment_time);
				viewHolder.txt_comment_detail = (TextView) convertView.findViewById(R.id.txt_comment_detail);
				viewHolder.txt_pro_type = (TextView) convertView.findViewById(R.id.txt_pro_type);
				viewHolder.img_user_head = (CustomShapeImageView) convertView.findViewById(R.id.img_user_head);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			GoodCommentModel commentDetailModel = (GoodCommentModel) getData().get(position);
			// Names of 11 or more characters keep the first three characters and characters 7 to
			// 10, with four stars between, e.g. 13812345678 becomes 138****5678; anything past the
			// eleventh character is dropped.
			if(commentDetailModel.username.length()>=11){
			viewHolder.txt_user_name.setText(commentDetailModel.username.substring(0, 3) + "****" + commentDetailModel.username.substring(7, 11));
			}else{
				viewHolder.txt_user_name.setText(commentDetailModel.username);
			}
			viewHolder.txt_comment_time.setText(commentDetailModel.commTime);
			viewHolder.txt_comment_detail.setText(commentDetailModel.content);
			viewHolder.txt_pro_type.setText("规格："+commentDetailModel.avalue);
			ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.img_user_head, commentDetailModel.head_url, R.drawable.bg_default_head, true,
					getDrawabe3());

		}

		return convertView;
	}

	private class ViewHolder {
		public TextView txt_user_name, txt_comment_time, txt_comment_detail, txt_pro_type;
		public CustomShapeImageView img_user_head;
	}

}
