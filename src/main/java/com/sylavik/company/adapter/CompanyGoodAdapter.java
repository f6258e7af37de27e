/*
 * List adapter that draws product rows from CompanyGoodModel items. Each row shows the name,
 * minPrice as the price, a struck-through maxPrice with "元", a comment count, a sold count and a
 * picture. When the inherited isShowProgressBar is set, the last position becomes a progress
 * footer tagged "progress". Other rows reuse views through a ViewHolder tag, and a footer or
 * untagged view is inflated again as a row.
 */
package com.sylavik.company.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.company.model.CompanyGoodModel;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class CompanyGoodAdapter extends BaseListAdapter {

	public CompanyGoodAdapter(ArrayList list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		// The footer is rebuilt on every call, and its progress bar is stored in the inherited
		// progressBar field.
		if(isShowProgressBar && position == getCount()-1){
			convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
			
		}else{
			// Reads as: no view, OR a non-null tag equal to "progress", OR a null tag. Only the
			// remaining case is cast to ViewHolder.
			if(convertView == null || convertView.getTag() != null && convertView.getTag().equals("progress") || convertView.getTag() == null){
				convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.company_good_adapter_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.price = (TextView) convertView.findViewById(R.id.price);
				viewHolder.old_price = (TextView) convertView.findViewById(R.id.old_price);
				viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
				viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(viewHolder);
				
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Items before the footer must be CompanyGoodModel, or this cast throws.
			CompanyGoodModel companyModel = (CompanyGoodModel) getData().get(position);
			
			viewHolder.title.setText(companyModel.goodsName);
			// Adding "" makes setText take a CharSequence, so a numeric price is not read as a
			// resource id.
			viewHolder.price.setText(companyModel.minPrice+"");
			// setFlags replaces all paint flags with strike-through, which also clears
			// anti-aliasing. That is why anti-aliasing is turned back on in the next line, after
			// this call.
			viewHolder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中划线  
			viewHolder.old_price.getPaint().setAntiAlias(true);//抗锯齿  
			viewHolder.old_price.setText(companyModel.maxPrice+"元");
			viewHolder.comment.setText(companyModel.commentCount+"评论");
			// The sold count is wrapped in "已售出…件", so a count of 12 shows as 已售出12件.
			viewHolder.amount.setText("已售出"+companyModel.orderCount+"件");

			// The picture loads only when isLoadImage is true or a bitmap for pic is already
			// available; otherwise the placeholder is set.
			if (isLoadImage || ImageLoader.getInstance(MainApplication.getContext()).getBitmap(companyModel.pic, viewHolder.image) != null) {
				ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image, companyModel.pic, R.drawable.bg_default, true, getDrawabel1());
	        }else{
	        	viewHolder.image.setImageResource(R.drawable.bg_default);
	        }
			
		}
		
		return convertView;
		
	}

	private class ViewHolder {
		public TextView price;
		public TextView old_price;
		public TextView amount;
		public TextView comment;
		public ImageView image;
		public TextView title;
	}
	
}
