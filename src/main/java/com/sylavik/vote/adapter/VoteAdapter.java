/*
 * Binds VoteModel items into list rows showing the title, the time range and an image. When the
 * base adapter's isShowProgressBar flag is set, the last position becomes a progress row. Rows are
 * recycled through a ViewHolder stored as the view tag. The progress row is tagged with the string
 * "progress" instead, so it is not reused as an item row. Images load through ImageLoader: always,
 * or, when isLoadImage is false, only if a bitmap is already available for the url.
 */
package com.sylavik.vote.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.vote.model.VoteModel;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

/***
 * 投票列表适配器
 */
public class VoteAdapter extends BaseListAdapter {
    public VoteAdapter(ArrayList data) {
        super(data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // While isShowProgressBar is set, the row at getCount()-1 is replaced by the progress
        // layout.
        if (isShowProgressBar && position==getCount()-1 ) {// 如果还有更多数据,显示进度条
            convertView = View.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
            progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        } else {
            ViewHolder viewHolder = null;
            // A fresh row is inflated when there is nothing to recycle or the recycled view has
            // the "progress" tag or no tag. Only views tagged with a ViewHolder are reused.
            if (convertView == null || convertView.getTag() != null && convertView.getTag().equals("progress") || convertView.getTag()==null) {
                convertView = View.inflate(MainApplication.getContext(), R.layout.company_adapter_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.msg =(TextView) convertView.findViewById(R.id.msg);
                viewHolder.image  = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VoteModel model = (VoteModel) getData().get(position);
            viewHolder.title.setText(model.title);
            // Shows the two time strings joined by a dash, so start "a" and end "b" appear as
            // "a-b".
            viewHolder.msg.setText(model.start_time+"-"+model.end_time);
            if (isLoadImage) {
                ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image, model.img, R.drawable.bg_default, true, getDrawabel1());

            } else {
                // With image loading off, the image loads only if getBitmap returns one for this
                // url; otherwise the default background is shown.
                Bitmap bitmap = ImageLoader.getInstance(MainApplication.getContext()).getBitmap(model.img, viewHolder.image);
                if (bitmap == null) {
                    viewHolder.image.setImageResource(R.drawable.bg_default);
                }else {
                    ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.image, model.img, R.drawable.bg_default, true, getDrawabel1());
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView title,msg;
    }
}
