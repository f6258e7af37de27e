/*
 * Lists one row per company summary, showing the company name, goods count and price, plus a
 * submit label. Its tag is the ShoppingCarSubmitModel and its click goes to the inherited
 * onclickListenter. The last row becomes a progress row when the inherited flag is set, and item
 * rows are recycled through a ViewHolder kept in the view tag.
 */
package com.sylavik.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ShoppingCarSubmitModel;
import com.sylavik.view.CountDownProgressBar;

import java.util.ArrayList;

public class ShoppingCarSubmitAdapter extends BaseListAdapter {
    public  ShoppingCarSubmitAdapter(ArrayList data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The progress row gets the string tag "progress", so the check below never treats it as a
        // holder.
        if (isShowProgressBar && position == (getCount() - 1)) {
            convertView =  ViewGroup.inflate(MainApplication.getContext(),R.layout.home_hot_progress_item, null );
            progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        } else {
            ViewHolder holder;
            // Reinflates when there is no view, when the view is the progress row or has no tag,
            // or for positions 0 and 1. Only ViewHolder-tagged views are reused.
            if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null || position < 2) {
                convertView =  ViewGroup.inflate(MainApplication.getContext(),R.layout.shoppingcar_submit_adapter_item, null );
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(com.lib.umshare.R.id.title);
                holder.amout = (TextView) convertView.findViewById(R.id.amount);
                holder.submit = (TextView) convertView.findViewById(R.id.submit);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row maps directly to the data item at the same index.
            ShoppingCarSubmitModel shoppingCarSubmitModel = (ShoppingCarSubmitModel)getData().get(position);
            holder.title.setText(shoppingCarSubmitModel.companyName);
            holder.amout.setText("商品数量：" + shoppingCarSubmitModel.amount);
            holder.price.setText("￥" +shoppingCarSubmitModel.price);
            holder.submit.setTag(shoppingCarSubmitModel);
            holder.submit.setOnClickListener(onclickListenter);
        }

        return convertView;
    }


    /**
     * Holds the views found when the row is inflated, so rebinding only sets text and tags.
     */
    private class ViewHolder{
        public TextView title;
        public TextView amout;
        public TextView price;
        public TextView submit;
    }

}
