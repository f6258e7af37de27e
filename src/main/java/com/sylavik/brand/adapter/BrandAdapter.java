/*
 * Supplies the rows of a brand list, filling each one from a BrandModel held in the base adapter's
 * data. When the inherited isShowProgressBar flag is set, the last position becomes a progress row
 * instead of a brand row. getView either inflates that progress layout and stores its bar in the
 * inherited progressBar field, or builds or reuses a brand row and fills in the short name, the
 * full name and the logo.
 */
package com.sylavik.brand.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.brand.model.BrandModel;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CountDownProgressBar;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class BrandAdapter extends BaseListAdapter {


    public BrandAdapter(ArrayList data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the flag is set, the last position shows the progress layout rather than a brand.
        // The view is tagged "progress" so that a later reuse can tell it apart from a brand row.
        if (isShowProgressBar && position == getCount() - 1) {
            convertView = ViewGroup.inflate(MainApplication.getContext(),
                    R.layout.home_hot_progress_item, null);
            progressBar = (CountDownProgressBar) convertView
                    .findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        } else {
            ViewHolder holder;
            // A recycled view is reused only when its tag is a holder. A null or "progress" tag
            // forces a fresh brand row, because casting such a tag to ViewHolder would fail.
            if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null) {
                convertView = ViewGroup.inflate(MainApplication.getContext(),
                        R.layout.company_adapter_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.msg = (TextView) convertView.findViewById(R.id.msg);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every position other than the progress row must hold a BrandModel, or this cast
            // throws.
            BrandModel brandModel = (BrandModel) getData().get(position);
            holder.title.setText(brandModel.simple_name);
            holder.msg.setText(brandModel.full_name);

            // If image loading is off and the loader returns no bitmap for the logo, the
            // placeholder is shown. Otherwise load is called with the placeholder and the base
            // class's getDrawabel1() value.
            if (!isLoadImage && ImageLoader.getInstance(MainApplication.getContext()).getBitmap(brandModel.logo,
                    holder.image) == null) {
                holder.image.setImageResource(R.drawable.bg_default);
            } else {
                ImageLoader.getInstance(MainApplication.getContext()).load(holder.image, brandModel.logo,
                        R.drawable.bg_default, true, getDrawabel1());
            }
        }
        return convertView;
    }

    /**
     * Keeps the three child views on the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    private class ViewHolder {
        public TextView title;
        public TextView msg;
        public ImageView image;
    }
}
