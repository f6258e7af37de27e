/*
 * Serves a grid of share platforms: refresh swaps in a new list and asks the grid to redraw, and
 * getView fills a reused or newly inflated cell with the icon and label of the item at that
 * position.
 */
package com.lib.umshare.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.umshare.R;
import com.lib.umshare.bean.UMShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid cell per share platform, with its icon and label; position i is list item i.
 */
public class ShareGridAdapter extends BaseAdapter {
    private final Activity activity;
    private List<UMShareInfo> list = new ArrayList<UMShareInfo>();

    public ShareGridAdapter(Activity activity) {
        this.activity = activity;
    }

    public void refresh(List<UMShareInfo> list) {
        // The caller's list object itself is kept, so later changes to it show only after another
        // notifyDataSetChanged; it must not be null, because getCount calls size on it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false takes layout params from the grid but leaves adding the
            // cell to the grid.
            convertView = activity.getLayoutInflater().inflate(R.layout.umshare_grid_item, parent, false);
        }
        UMShareInfo info = list.get(position);
        ((ImageView) convertView.findViewById(R.id.umshare_item_icon)).setImageResource(info.getIconRes());
        ((TextView) convertView.findViewById(R.id.umshare_item_name)).setText(info.getName());
        return convertView;
    }
}
