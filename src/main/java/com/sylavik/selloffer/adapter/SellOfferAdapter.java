/*
 * Adapter that turns supply-and-demand entries into list rows, each with a title, contact name and
 * phone, creation time, a square thumbnail and a call button. When isShowProgressBar is set, the
 * last position shows a progress footer tagged "progress" instead of an entry. Rows reuse a
 * ViewHolder kept in the view's tag.
 */
package com.sylavik.selloffer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.selloffer.model.SellOfferListModel;
import com.sylavik.util.Constant;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 
 *供求信息适配器
 *
 */
public class SellOfferAdapter extends BaseListAdapter {
	
	/**
	 * Set by the owner and attached to every call button, whose tag holds the entry's phone number
	 * for the listener to read.
	 */
	public View.OnClickListener callClickListenter;

	public SellOfferAdapter(ArrayList data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		if (isShowProgressBar && position == getCount() - 1) {
			convertView = View.inflate(MainApplication.getContext(),
					R.layout.home_hot_progress_item, null);
			progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
			convertView.setTag("progress");
		} else {
			ViewHolder holder;
			// A new row is inflated when there is no view to reuse, when the reused view is the
			// footer, or when it has no tag.
			if (convertView == null || (convertView.getTag()!=null && convertView.getTag().equals("progress"))||convertView.getTag()==null) {
				holder=new ViewHolder();
				convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.sell_offer_adapter_item,
						null);
				holder.image = (LinearLayout) convertView.findViewById(R.id.image);
				holder.title=(TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.msg = (TextView) convertView.findViewById(R.id.msg);
			    holder.call_he=(ImageView) convertView.findViewById(R.id.call_he);
				// Position 0 never stores its holder, so a view made for the first row is inflated
				// again whenever it comes back for reuse.
				if(position!=0){convertView.setTag(holder);}
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			SellOfferListModel seListModel = (SellOfferListModel)getData().get(position);
			
			holder.title.setText(seListModel.title);
			// String.valueOf turns a null contact_man into "null"; contact "A" with tel "1" shows
			// "A 1".
			holder.msg.setText(new StringBuilder(String.valueOf(seListModel.contact_man)).append(" ").append(seListModel.tel).toString());
			holder.time.setText(seListModel.create_time);
			
			// The container is reused, so the old thumbnail must be removed before a new one is
			// added.
			holder.image.removeAllViews();
			holder.call_he.setTag(seListModel.tel);
			holder.call_he.setOnClickListener(callClickListenter);
			ImageView imageView = new ImageView(MainApplication.getContext());
			// Each side is 22% of the screen width: on a 1080-px screen, (int)(1080 * 0.22) = 237
			// px.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(Constant.getInstance().screenWidth * 0.22),
					(int)(Constant.getInstance().screenWidth * 0.22)));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The image loads when isLoadImage is set or getBitmap already returns a bitmap for
			// the url; otherwise the default drawable is shown.
			if (isLoadImage|| ImageLoader.getInstance(MainApplication.getContext()).getBitmap(seListModel.urls, imageView) != null) {
				ImageLoader.getInstance(MainApplication.getContext()).load(
						imageView, seListModel.urls, R.drawable.bg_default, true,getDrawabel1());
			} else {
				imageView.setImageResource(R.drawable.bg_default);
			}

			holder.image.addView(imageView);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		public LinearLayout image;
		public TextView title;
		public TextView time;
		public TextView msg;
		public ImageView call_he;
	}
}
