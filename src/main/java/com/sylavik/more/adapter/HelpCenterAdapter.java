/*
 * Renders help-list rows that show each HelpListModel's title and update_time. When
 * isShowProgressBar is set, it also renders a trailing loading row holding a CountDownProgressBar.
 */
package com.sylavik.more.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.more.model.HelpListModel;
import com.sylavik.view.CountDownProgressBar;

import java.util.ArrayList;

public class HelpCenterAdapter extends BaseListAdapter {
	
	public HelpCenterAdapter(ArrayList mData) {
		super(mData);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		// When the flag is set, the last position (getCount() - 1) becomes the progress row
		// instead of a data item, and progressBar is reassigned to its bar.
		if (this.isShowProgressBar && position == getCount() - 1) {
			view = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) view.findViewById(R.id.hot_progress);
			// The "progress" tag marks this row so it is never reused as an item row.
			view.setTag("progress");
		}else {
			ViewHolder viewHolder = null;
			// A recycled view is reused only when its tag is a ViewHolder; a missing tag or a
			// "progress" tag forces a fresh inflation.
			if(convertView == null || convertView.getTag() == null || convertView.getTag().equals("progress")){
				view = ViewGroup.inflate(MainApplication.getContext(), R.layout.help_center_adapter_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.time = (TextView) view.findViewById(R.id.time);
				view.setTag(viewHolder);
			}else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}	
			// Every non-progress item is cast to HelpListModel, so the data list must hold only
			// that type.
			HelpListModel model = (HelpListModel) getData().get(position);
			viewHolder.title.setText(model.title);
			viewHolder.time.setText(model.update_time);
		}
		
		return view;
	}
	
	private class ViewHolder{
		public TextView title;
		public TextView time;
	}
	
}
