/*
 * Adapter for the group-buy list rows. When isShowProgressBar is set, the last position shows a
 * progress row tagged "progress". Every other position binds an ActivityModel into a recycled or
 * newly inflated row held by a ViewHolder. Images load only when isLoadImage is set or the loader
 * already has the bitmap; otherwise a default picture shows.
 */
package com.sylavik.group.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class GroupGoodAdapter extends BaseListAdapter {
 
	public GroupGoodAdapter(ArrayList data) { 
		super(data);
	}
	@Override
	public View getView(final int position, View convertView,final ViewGroup parent) { 
		// The progress row is always inflated fresh, and its CountDownProgressBar is stored in the
		// inherited progressBar field.
		if (isShowProgressBar&&position==getCount()-1) {
			convertView =  ViewGroup.inflate(MainApplication.getContext(),
					R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView
					.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
		}else{
			ViewHolder holder = null;
			// A view tagged "progress", or one with no tag, cannot supply a ViewHolder, so it is
			// re-inflated rather than cast.
			if(convertView==null||(convertView.getTag()!=null&&convertView.getTag().equals("progress"))||convertView.getTag()==null){
				convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.group_good_adapter_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.start1 = (ImageView) convertView.findViewById(R.id.start1);
				holder.start2 = (ImageView) convertView.findViewById(R.id.start2);
				holder.start3 = (ImageView) convertView.findViewById(R.id.start3);
				holder.start4 = (ImageView) convertView.findViewById(R.id.start4);
				holder.start5 = (ImageView) convertView.findViewById(R.id.start5);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			ActivityModel activityModel = (ActivityModel) getData().get(position);
			
			holder.title.setText(activityModel.goodsName);
			holder.price.setText(new StringBuilder().append(activityModel.prom_price).toString());
			// setFlags replaces all paint flags, so anti-aliasing has to be turned back on after
			// it; the old price then draws struck through with 元 appended.
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.old_price.getPaint().setAntiAlias(true);// 抗锯齿
			holder.old_price.setText(new StringBuilder().append(activityModel.original_price).append("元").toString());
			
			// The getBitmap check lets an image the loader already holds show even when
			// isLoadImage is false.
			if(isLoadImage||ImageLoader.getInstance(MainApplication.getContext()).getBitmap(activityModel.pic, holder.image)!=null){
				ImageLoader.getInstance(MainApplication.getContext()).load(holder.image,
						activityModel.pic, R.drawable.bg_default, true,getDrawabel1());
			}else{
				holder.image.setImageResource(R.drawable.bg_default);
			}
			
			// The score lights that many stars from the left; for example, 3 selects start1 to
			// start3 and clears start4 and start5, while values outside 1 to 5 leave the stars
			// untouched.
			switch (activityModel.score) {
			case 1:
				holder.start1.setSelected(true);
				holder.start2.setSelected(false);
				holder.start3.setSelected(false);
				holder.start4.setSelected(false);
				holder.start5.setSelected(false);
				break;
			case 2:
				holder.start1.setSelected(true);
				holder.start2.setSelected(true);
				holder.start3.setSelected(false);
				holder.start4.setSelected(false);
				holder.start5.setSelected(false);
				break;
			case 3:
				holder.start1.setSelected(true);
				holder.start2.setSelected(true);
				holder.start3.setSelected(true);
				holder.start4.setSelected(false);
				holder.start5.setSelected(false);
				break;
			case 4:
				holder.start1.setSelected(true);
				holder.start2.setSelected(true);
				holder.start3.setSelected(true);
				holder.start4.setSelected(true);
				holder.start5.setSelected(false);
				break;
			case 5:
				holder.start1.setSelected(true);
				holder.start2.setSelected(true);
				holder.start3.setSelected(true);
				holder.start4.setSelected(true);
				holder.start5.setSelected(true);
				break;

			default:
				break;
			}
			
		}
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView title,price,old_price;
		public ImageView image,start1,start2,start3,start4,start5;
	}

}
