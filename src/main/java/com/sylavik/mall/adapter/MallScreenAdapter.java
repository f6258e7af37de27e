/*
 * Shows one tappable text row per category. The row whose cname equals checkText is drawn in the
 * highlight color and the rest in black. Each text view carries its MallTpyeModel as a tag for the
 * shared inherited click listener.
 */
package com.sylavik.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.mall.model.MallTpyeModel;
import com.sylavik.view.PercentLinearLayout;

import java.util.ArrayList;

public class MallScreenAdapter extends BaseListAdapter {

	public MallScreenAdapter(ArrayList data) {
		super(data);
	}
	/**
	 * Public so the owner can set the selected category name. Each row is compared to it with
	 * equals in getView, so a change shows once the list redraws.
	 */
	public String checkText = "";
	@Override
	public int getCount() {
		return data == null ? 0 : getData().size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.screen_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.type = (TextView)convertView.findViewById(R.id.type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MallTpyeModel model = (MallTpyeModel)data.get(position);
		// The comparison calls equals on checkText, so checkText must not be set to null.
		if(checkText.equals(model.cname)){
			viewHolder.type.setTextColor(MainApplication.getContext().getResources().getColor(R.color.cookiebar_color));
		}else{
			viewHolder.type.setTextColor(MainApplication.getContext().getResources().getColor(R.color.black));
		}
		viewHolder.type.setText(model.cname);
		// The model is set as the tag, so the click listener can read the tapped category.
		viewHolder.type.setTag(model);
		viewHolder.type.setOnClickListener(onclickListenter);
		return convertView;
	}
	
	private class ViewHolder {
		public PercentLinearLayout type_layout;
		public TextView type;
	}

}
