/*
 * Binds the user's orders: each row shows the company, item count, order number, status text,
 * total price and first picture, plus up to two action buttons chosen by the order's status code.
 * The buttons are hidden first on every bind and then shown and labelled for the status. Each
 * visible button is tagged with the MyOrderModel and given buttonClickListenter or
 * buttonClickListenter1, so the listener receives the order itself. The del view gets the same
 * model and onclickListenter. As in the sibling adapters, the last position becomes a progress
 * footer when the base flag is on.
 */
package com.sylavik.user.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.model.MyOrderModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.PercentLinearLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class OrderAdapter extends BaseListAdapter {

    public OrderAdapter(ArrayList data) {
        super(data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With the footer flag on, the last position is always a new progress row tagged
        // "progress", and its bar replaces progressBar.
        if(isShowProgressBar&&position==getCount()-1){
            convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
            progressBar=( CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        }else{
            // Only a non-footer recycled view can be reused; a null or footer view is replaced by
            // a fresh order row.
            if (convertView!=null&&(convertView.getTag()==null||!convertView.getTag().equals("progress"))) {
                if(convertView.getTag()==null){
                    convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.order_adapter, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.type = (TextView) convertView.findViewById(R.id.type);
                    holder.num= (TextView) convertView.findViewById(R.id.num);
                    holder.price= (TextView) convertView.findViewById(R.id.price);
                    holder.type_count= (TextView) convertView.findViewById(R.id.type_count);
                    holder.buttonLeft= (Button) convertView.findViewById(R.id.button_left);
                    holder.buttonRight= (Button) convertView.findViewById(R.id.button_right);
                    holder.count= (TextView) convertView.findViewById(R.id.count);
                    holder.price= (TextView) convertView.findViewById(R.id.price);
                    holder.image= (ImageView) convertView.findViewById(R.id.image);
                    holder.del= (  PercentLinearLayout  ) convertView.findViewById(R.id.del);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
            }else{
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.order_adapter, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.num= (TextView) convertView.findViewById(R.id.num);
                holder.price= (TextView) convertView.findViewById(R.id.price);
                holder.type_count= (TextView) convertView.findViewById(R.id.type_count);
                holder.buttonLeft= (Button) convertView.findViewById(R.id.button_left);
                holder.buttonRight= (Button) convertView.findViewById(R.id.button_right);
                holder.count= (TextView) convertView.findViewById(R.id.count);
                holder.price= (TextView) convertView.findViewById(R.id.price);
                holder.image= (ImageView) convertView.findViewById(R.id.image);
                holder.del= (  PercentLinearLayout  ) convertView.findViewById(R.id.del);
                convertView.setTag(holder);
            }
            // Reads the base data field directly rather than through getData.
            MyOrderModel myOrderModel= (MyOrderModel) data.get(position);
            // Only the first comma-separated entry of goodsPictur is loaded; for example,
            // "a.jpg,b.jpg" loads "a.jpg". A null or empty value skips the load call.
            if(myOrderModel.goodsPictur!=null&&myOrderModel.goodsPictur.length()>0){
                ImageLoader.getInstance(MainApplication.getContext()).load(holder.image,myOrderModel.goodsPictur.split(",")[0], R.drawable.bg_default_large, MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_large));
            }
            holder.title.setText(myOrderModel.companyName);
            holder.count.setText("x"+myOrderModel.goodscount);
            holder.num.setText("编号："+myOrderModel.order_number);
            // The status text comes from the base class's getGoodsType for the numeric status.
            holder.type.setText(getGoodsType(myOrderModel.status));
            holder.price.setText("￥"+myOrderModel.totalprice);
            holder.buttonLeft.setTag(myOrderModel);
            // Hiding both buttons before the status branches means a status that matches no branch
            // shows no buttons, even on a recycled row.
            holder.buttonLeft.setVisibility(View.GONE);
            holder.buttonRight.setVisibility(View.GONE);
            Log.e(getClass().getSimpleName(), "myOrderModel.status-->" + myOrderModel.status);

            // Status 10 shows both buttons: the left "pay" goes to buttonClickListenter, and the
            // right "cancel order" goes to buttonClickListenter1.
            if(myOrderModel.status== 10){
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setText("付款");
                holder.buttonRight.setText("取消订单");
                holder.buttonRight.setTag(myOrderModel);
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonRight.setVisibility(View.VISIBLE);
                holder.buttonRight.setOnClickListener(buttonClickListenter1);
                holder.buttonLeft.setOnClickListener(buttonClickListenter);
            }else if(myOrderModel.status== 20){
                holder.buttonLeft.setText("申请退款");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
            }else if(myOrderModel.status== 30){
                holder.buttonLeft.setText("确认收货");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
                holder.buttonRight.setText("申请退款");
                holder.buttonRight.setTag(myOrderModel);
                holder.buttonRight.setVisibility(View.VISIBLE);
                holder.buttonRight.setOnClickListener(buttonClickListenter);
            }else if(myOrderModel.status== 210){
                holder.buttonLeft.setText("退货");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
            }else if(myOrderModel.status== 40){
                holder.buttonRight.setVisibility(View.VISIBLE);
                holder.buttonRight.setText("申请退款");
                holder.buttonLeft.setText("发表评论");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonRight.setTag(myOrderModel);
                holder.buttonRight.setVisibility(View.VISIBLE);
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonRight.setOnClickListener(buttonClickListenter);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
            }else if(myOrderModel.status== 60){
                holder.buttonLeft.setText("取消退款");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
            }else if(myOrderModel.status== 50){
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setText("删除");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
            }else if(myOrderModel.status== 400){
                holder.buttonLeft.setVisibility(View.VISIBLE);
                holder.buttonLeft.setText("删除");
                holder.buttonLeft.setTag(myOrderModel);
                holder.buttonLeft.setOnClickListener(buttonClickListenter1);
            }

            // The del view carries the order so that onclickListenter can tell which order was
            // tapped.
            holder. del.setTag(myOrderModel);
            holder. del.setOnClickListener  (onclickListenter);
        }
        return convertView;
    }
    private class ViewHolder {
        public TextView title;
        public TextView count;
        public ImageView image;
        public TextView type;
        public TextView num;
        public TextView type_count;
        public TextView price;
        public Button buttonLeft;
        public Button buttonRight;
        public PercentLinearLayout del;
    }
}
