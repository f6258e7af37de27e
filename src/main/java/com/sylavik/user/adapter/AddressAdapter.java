package com.sylavik.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavik.model.AreaModel;

import java.util.List;

/**
 * One text row per area (province, city or county) in the address picker dialog; the row shows
 * the area's name, and getItem gives the AreaModel back so the picker can read its id.
 */
public class AddressAdapter extends BaseAdapter {

    private List<AreaModel> list;

    public AddressAdapter(List<AreaModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).aname);
        return convertView;
    }
}
