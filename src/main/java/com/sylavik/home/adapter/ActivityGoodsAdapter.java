/*
 * Shows activity goods two to a row: row p binds data items 2p and 2p+1, and a loading row is
 * appended whenever the item count is a nonzero multiple of 10. getCount works out the row count
 * and sets the inherited isShowProgressBar flag, and getView then reads that flag to decide
 * whether the last row is the progress row. Rows are recycled through a ViewHolder kept as the
 * view tag. The progress row is tagged with the string "progress" instead, so it is never cast to
 * a holder. Tapping either image goes to the inherited onclickListenter with that item's
 * ActivityModel as the tag.
 */
package com.sylavik.home.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.PercentRelativeLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class ActivityGoodsAdapter extends BaseListAdapter {
    public  ActivityGoodsAdapter(ArrayList data) {
        super(data);
    }

    // 每行显示两个商品，满10的倍数时多一行加载进度
    @Override
    public int getCount() {
        // Worked cases: 20 items is a multiple of 10, so the flag is set and the count is 20/2+1 =
        // 11 (ten pair rows plus the progress row). 7 items gives 7/2+1 = 4 rows, and the last row
        // has an empty right half. 0 items gives 0 rows with the flag cleared. Null data gives 0
        // and leaves the flag as it was.
        int count = 0 ;
        if(getData() != null){
            if ( getData().size() > 0 &&  getData().size() % 10 == 0) {
                isShowProgressBar = true;
                count = getData().size() / 2 + 1;
            } else {
                isShowProgressBar = false;
                if (getData().size() % 2 == 0) {
                    count = getData().size() / 2;
                } else {
                    count = getData().size() / 2 + 1;
                }
            }
        }
        return count;
    }

    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The progress row is always a fresh inflation, and its bar is stored in the inherited
        // progressBar field.
        if (isShowProgressBar && position == (getCount() - 1)) {
            convertView =  ViewGroup.inflate(MainApplication.getContext(),R.layout.home_hot_progress_item, null );
            progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        } else {
            ViewHolder holder;
            // A new row is inflated when there is no view to reuse, when the recycled view is the
            // progress row or has no tag, or for the first two positions. This guarantees that the
            // tag read in the else branch is a ViewHolder.
            if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null || position < 2) {
                convertView =  ViewGroup.inflate(MainApplication.getContext(),R.layout.mall_good_adapter, null );
                holder = new ViewHolder();
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                holder.now_price1 = (TextView) convertView.findViewById(R.id.now_price1);
                holder.now_price2 = (TextView) convertView.findViewById(R.id.now_price2);
                holder.count1 = (TextView) convertView.findViewById(R.id.count1);
                holder.count2 = (TextView) convertView.findViewById(R.id.count2);
                holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
                holder.right = (PercentRelativeLayout) convertView.findViewById(R.id.right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The left item sits at index 2p, so row 3 shows items 6 and 7.
            ActivityModel leftModel = (ActivityModel)getData().get(position * 2);
            holder.title1.setText(leftModel.goodsName);
            holder.now_price1.setText("￥" + leftModel.prom_price);
            holder.count1.setText("已售" + leftModel.orderCount + "笔");
            holder.image1.setTag(leftModel);
            holder.image1.setOnClickListener(onclickListenter);
            // If image loading is switched off and the loader has no bitmap for this URL, only the
            // placeholder background is set. Otherwise the loader fetches the image, using
            // bg_default_large as the placeholder.
            if(!isLoadImage && ImageLoader.getInstance(MainApplication.getContext()).getBitmap(leftModel.pic, holder.image1) == null){
                holder.image1.setBackgroundResource(R.drawable.bg_default_large);
            }else{
                ImageLoader.getInstance(MainApplication.getContext()).load(holder.image1, leftModel.pic, R.drawable.bg_default_large,true,getDrawabel2());
            }

            // The right half is filled only when index 2p+1 is in range. With 7 items, row 3 has
            // left index 6, and right index 7 falls past the end, so the else branch runs.
            if (position * 2 + 1 < getData().size()) {
                holder.right.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.white));
                ActivityModel rightModel = (ActivityModel)getData().get(position * 2 + 1);
                holder.title2.setText(rightModel.goodsName);
                if(!isLoadImage && ImageLoader.getInstance(MainApplication.getContext()).getBitmap(rightModel.pic, holder.image2) == null){
                    holder.image2.setBackgroundResource(R.drawable.bg_default_large);
                }else{
                    ImageLoader.getInstance(MainApplication.getContext()).load(holder.image2, rightModel.pic, R.drawable.bg_default_large,true,getDrawabel2());
                }
                holder.now_price2.setText("￥" + rightModel.prom_price);
                holder.image2.setTag(rightModel);
                holder.image2.setOnClickListener(onclickListenter);
                holder.count2.setText("已售" + rightModel.orderCount + "笔");
            } else {
                // Every right-side view, its background and its click listener are cleared,
                // because a recycled row can still show an earlier item's goods.
                holder.right.setBackgroundColor(MainApplication.getContext().getResources().getColor(com.yun.check.R.color.hyaline));
                holder.title2.setText("");
                holder.image2.setImageBitmap(null);
                holder.image2.setBackground(null);
                holder.now_price2.setText("");
                holder.count2.setText("");
                holder.image2.setOnClickListener(null);
            }
        }

        return convertView;
    }


    /**
     * Caches the child views found when the row is inflated, so rebinding skips findViewById.
     * Fields ending in 1 belong to the left item and those ending in 2 to the right item.
     */
    private class ViewHolder{
        public TextView title1;
        public TextView title2;
        public TextView now_price1;
        public TextView now_price2;
        public TextView count1;
        public TextView count2;
        public ImageView image1;
        public ImageView image2;
        public PercentRelativeLayout right;
    }

}
