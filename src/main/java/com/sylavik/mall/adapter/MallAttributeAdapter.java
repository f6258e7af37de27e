/*
 * Builds one row per attribute, showing its name and a FlowLayout of tappable value labels. The
 * labels are built anew on every getView call rather than held in the ViewHolder. Each label
 * carries its AttriValueModel as a tag, so the shared inherited click listener can tell which
 * value was tapped.
 */
package com.sylavik.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.mall.model.AttriValueModel;
import com.sylavik.mall.model.AttributeModel;
import com.sylavik.util.Constant;
import com.sylavik.view.FlowLayout;

import java.util.ArrayList;

public class MallAttributeAdapter extends BaseListAdapter {

	public MallAttributeAdapter(ArrayList data) {
		super(data);
	}
	
	@Override
	public int getCount() {
		// Returns zero rather than failing when no list has been given.
		return data == null ? 0 : getData().size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.attribute_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.type = (TextView)convertView.findViewById(R.id.type);
			viewHolder.attribute_list = (FlowLayout)convertView.findViewById(R.id.attribute_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		AttributeModel model = (AttributeModel)data.get(position);
		viewHolder.type.setText(model.attrName);
		// A recycled row still holds the previous attribute's labels, so they are cleared before
		// new ones are added.
		viewHolder.attribute_list.removeAllViews();
		//添加分类标签
		for(AttriValueModel type : model.attrValues) {
			
			TextView tag = new TextView(MainApplication.getContext());
			tag.setTextSize(14);
			// A checked value is drawn in the highlight color with a trailing check mark; the
			// others get two trailing spaces and the normal color.
			if(type.isCheck){
				tag.setTextColor(MainApplication.getContext().getResources().getColor(R.color.cookiebar_color));
				tag.setText(type.value+"√");
				
			}else{
				tag.setText(type.value+"  ");
				tag.setTextColor(MainApplication.getContext().getResources().getColor(R.color.love_share_title_name));
				
			}

			tag.setTag(type);
			
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (int)(Constant.getInstance().screenWidth*0.21));
			margin.setMargins(30, 0, 0, 30);
			tag.setLayoutParams(margin);
			tag.setGravity(android.view.Gravity.CENTER);
			
			
			viewHolder.attribute_list.addView(tag);
			tag.setOnClickListener(onclickListenter);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		public TextView type;
		public FlowLayout attribute_list;
	}

}
