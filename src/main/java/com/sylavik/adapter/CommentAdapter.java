/*
 * Adapts a list of CommentModel items into comment rows with a masked user name, time, text and a
 * head image loaded from headUrl. When enabled, the last row is replaced by a loading row carrying
 * a CountDownProgressBar. Rows cache their views in a ViewHolder tag. The loading row is tagged
 * "progress" so it is re-inflated instead of being reused as a comment row.
 */
package com.sylavik.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.CommentModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.CustomShapeImageView;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseListAdapter {
	public CommentAdapter(ArrayList data) {
		super(data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		ViewHolder vh = null;
		// At the last position the loading row is inflated each time, and its bar is stored in the
		// inherited progressBar field.
		if (isShowProgressBar && position == getCount() - 1) {
			convertView = ViewGroup.inflate(
					MainApplication.getContext(),
					R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView
					.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
		} else {
			// A null tag or the "progress" tag means the view cannot be cast to ViewHolder, so a
			// new comment row is inflated.
			if (convertView == null||convertView.getTag()==null||convertView.getTag().equals("progress")) {
				convertView = ViewGroup.inflate(
						MainApplication.getContext(),
						R.layout.comment_adapter_item, null);
				vh = new ViewHolder();
				vh.txt_user_name = (TextView) convertView
						.findViewById(R.id.txt_user_name);
				vh.txt_comment_time = (TextView) convertView
						.findViewById(R.id.txt_comment_time);
				vh.txt_comment_detail = (TextView) convertView.findViewById(R.id.txt_comment_detail);
                vh.img_user_head = (CustomShapeImageView) convertView.findViewById(R.id.img_user_head);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}

			CommentModel data = (CommentModel) getData().get(
					position);
			// Names of 11 or more characters keep characters 0-2 and 7-10 around four asterisks,
			// e.g. "13812345678" becomes "138****5678"; anything past the eleventh character is
			// dropped, and shorter names are shown unchanged.
			if (data.comment_user.length() >= 11) {
				vh.txt_user_name.setText(data.comment_user.substring(0, 3)
						+ "****" + data.comment_user.substring(7, 11));
			}else{
				vh.txt_user_name.setText(data.comment_user);

			}
			vh.txt_comment_time.setText(data.com_time);
			vh.txt_comment_detail.setText(data.com_text);
            // Unlike ArticleAdapter, the head image is always requested, with bg_default_head as
            // the placeholder.
            com.yun.imageloader.ImageLoader.getInstance(
            		MainApplication.getContext()).load(
                            vh.img_user_head, data.headUrl,
                            R.drawable.bg_default_head,true,getDrawabe3());
			
		}

		return convertView;
	}

	private class ViewHolder {
	    public CustomShapeImageView img_user_head;//头像
	    public TextView txt_user_name;//用户名
	    public TextView txt_comment_time;//评论时间
	    public TextView txt_comment_detail;//评论内容
	}
}
