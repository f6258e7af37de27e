/*
 * Adapts a list of ArticleListModel items into rows showing title, instruction text, creation time
 * and icon, and can turn the last row into a loading row holding a CountDownProgressBar. Rows are
 * recycled through a ViewHolder stored as the view tag. The loading row is tagged with the string
 * "progress" so it is never reused as a data row. The isShowProgressBar, isLoadImage and
 * progressBar fields come from BaseListAdapter.
 */
package com.sylavik.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.ArticleListModel;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class ArticleAdapter extends BaseListAdapter {
	public ArticleAdapter(ArrayList data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// With the progress row enabled, the last position always inflates a new loading row, and
		// progressBar is re-pointed to it so the base class drives the current bar.
		if (isShowProgressBar && position == getCount() - 1) {
			convertView = ViewGroup.inflate(
					MainApplication.getContext(),
					R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView
					.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
		} else {
			// Inflates a fresh row when there is nothing to reuse or the recycled view is the
			// loading row, whose string tag would fail the ViewHolder cast below.
			if (convertView == null||convertView.getTag()==null||convertView.getTag().equals("progress")) {
				convertView = ViewGroup.inflate(
						MainApplication.getContext(),
						R.layout.article_adapter_item, null);
				vh = new ViewHolder();
				vh.title = (TextView) convertView
						.findViewById(com.lib.umshare.R.id.title);
				vh.time = (TextView) convertView
						.findViewById(R.id.time);
				vh.msg = (TextView) convertView.findViewById(R.id.msg);
				vh.image = (ImageView) convertView.findViewById(com.yun.check.R.id.image);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}

			ArticleListModel data = (ArticleListModel) getData().get(
					position);
			vh.title.setText(data.title);
			vh.msg.setText(data.instruction);
			vh.time.setText(data.create_time);
			// The icon is loaded when image loading is enabled or when getBitmap already returns a
			// bitmap for this icon, so known images still appear while loading is off; otherwise
			// the default background is shown.
			if(isLoadImage||
					com.yun.imageloader.ImageLoader.getInstance(
            		MainApplication.getContext()).getBitmap(
            		data.icon, vh.image)!= null){
		           	com.yun.imageloader.ImageLoader.getInstance(
		           			MainApplication.getContext()).load(
		           					vh.image, data.icon,
		        		R.drawable.bg_default,true,getDrawabel1());
				
			}else{
				vh.image.setImageResource(R.drawable.bg_default);
			}
			
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView msg;
		public ImageView image;
	}
}
