package com.sylavik.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavik.user.model.ExpressCompanyModel;

import java.util.List;

/**
 * One text row per courier in the delivery picker dialog, showing its full name. The list is
 * public because the picker reads the tapped company straight from it.
 */
public class ExpressCompanyAdapter extends BaseAdapter {

    public List<ExpressCompanyModel> list;

    public ExpressCompanyAdapter(List<ExpressCompanyModel> list) {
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
        ((TextView) convertView).setText(list.get(position).fullname);
        return convertView;
    }
}
