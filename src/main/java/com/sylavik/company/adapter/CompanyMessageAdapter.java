/*
 * List adapter that draws company news rows (title, introduction and image) from
 * CompanyMessageModel items. It reuses the company list row layout. When the inherited
 * isShowProgressBar is set, the last position becomes a progress footer tagged "progress". Other
 * positions reuse a recycled view through its ViewHolder tag, and a footer or untagged view is
 * inflated again as a row.
 */
package com.sylavik.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.company.model.CompanyMessageModel;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class CompanyMessageAdapter extends BaseListAdapter {

	public CompanyMessageAdapter(ArrayList list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// The footer is inflated fresh for each call, and the inherited progressBar field is
		// pointed at its bar.
		if(isShowProgressBar && position == getCount()-1){
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
			
		}else{
			// The grouping is: null view, OR tag "progress", OR no tag. Any other tag must be a
			// ViewHolder.
			if(convertView == null || convertView.getTag() != null && convertView.getTag().equals("progress") || convertView.getTag() == null){
				convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.company_adapter_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(viewHolder);
				
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Items before the footer must be CompanyMessageModel; title and introduction fill the
			// two text views.
			CompanyMessageModel companyModel = (CompanyMessageModel) getData().get(position);
			
			viewHolder.title.setText(companyModel.title);
			viewHolder.msg.setText(companyModel.introduction);

			// The image loads when isLoadImage is true or the loader already has a bitmap for this
			// URL; otherwise the default drawable is shown.
			if (isLoadImage || ImageLoader.getInstance(MainApplication.getContext()).getBitmap(companyModel.image, viewHolder.image) != null) {
				ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image, companyModel.image, R.drawable.bg_default, true, getDrawabel1());
	        }else{
	        	viewHolder.image.setImageResource(R.drawable.bg_default);
	        }
			
		}
		
		return convertView;
		
	}

	private class ViewHolder {
		public TextView msg;
		public ImageView image;
		public TextView title;
	}
	
}
