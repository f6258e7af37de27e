/*
 * List adapter that draws company rows (name, intro and logo) from CompanyListModel items. When
 * the inherited isShowProgressBar is set, the last position is drawn as a progress footer instead
 * of a row. Row views are reused through a ViewHolder kept as the view's tag. The footer is tagged
 * with the string "progress" so it is never treated as a row.
 */
package com.sylavik.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.company.model.CompanyListModel;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class CompanyAdapter extends BaseListAdapter {

	public CompanyAdapter(ArrayList list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// The footer is inflated fresh on every call, and its progress bar is stored in the
		// inherited progressBar field.
		if(isShowProgressBar && position == getCount()-1){
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
			
		}else{
			// && binds tighter than ||, so a new row is inflated when there is no view, when the
			// recycled view is the "progress" footer, or when it has no tag. Any other tag is
			// taken to be a ViewHolder.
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
			
			// Positions before the footer index the data list directly, and every item must be a
			// CompanyListModel.
			CompanyListModel companyModel = (CompanyListModel) getData().get(position);
			
			viewHolder.title.setText(companyModel.company_name);
			viewHolder.msg.setText(companyModel.intro);

			// The logo loads when isLoadImage is true or the loader already returns a bitmap for
			// logo_pic. Otherwise the row shows the default placeholder and nothing is loaded.
			if (isLoadImage || ImageLoader.getInstance(MainApplication.getContext()).getBitmap(companyModel.logo_pic, viewHolder.image) != null) {
				ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image, companyModel.logo_pic, R.drawable.bg_default, true, getDrawabel1());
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
