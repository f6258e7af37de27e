/*
 * Binds the user's collected items; each row shows a title, the collection time, an image and a
 * DeleteRelativelayout that carries the MyCollectModel. Like the sibling adapters, it turns the
 * last position into a progress footer tagged "progress" when the base flag is on, and it reuses a
 * cached ViewHolder otherwise. The item model is handed to the container for both its click and
 * its delete callbacks, so those listeners receive the model itself rather than a position.
 */
package com.sylavik.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.model.MyCollectModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.DeleteRelativelayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseListAdapter {

    public MyCollectAdapter(ArrayList data) {
        super(data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With the footer flag on, the last position is always a new progress row, and its bar
        // replaces the adapter's progressBar.
        if(isShowProgressBar&&position==getCount()-1){
            convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
            progressBar=( CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        }else{
            // Only a recycled view that is not the footer reaches the holder check; a null or
            // footer view gets a freshly inflated row.
            if (convertView!=null&&(convertView.getTag()==null||!convertView.getTag().equals("progress"))) {
                // the first two rows are always inflated fresh
                if(convertView.getTag()==null||position<2){
                    convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.my_collect_item, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.msg= (TextView) convertView.findViewById(R.id.msg);
                    holder.del= (  DeleteRelativelayout  ) convertView.findViewById(R.id.del);
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
            }else{
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.my_collect_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.msg= (TextView) convertView.findViewById(R.id.msg);
                holder.del= (  DeleteRelativelayout  ) convertView.findViewById(R.id.del);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }
            MyCollectModel myCollectModel= (MyCollectModel) getData().get(position);
            holder. title.setText(myCollectModel.title);
            // Prefixes the stored collect_time with a "collection time" label.
            holder. msg.setText("收藏时间："+myCollectModel.collect_time);
            // Falls back to the default drawable only when isLoadImage is false and the loader
            // holds no bitmap for the URL. With loading off but a bitmap already held, or with
            // loading on, the full load call runs.
            if(!isLoadImage&& ImageLoader.getInstance(MainApplication.getContext()).getBitmap(myCollectModel.url,holder.image)==null){
                holder.image.setImageResource(R.drawable.bg_default);
            }else{
                ImageLoader.getInstance(MainApplication.getContext()).load(holder.image,myCollectModel.url,R.drawable.bg_default,true,getDrawabel1());
            }

            // The click tag and the delete tag are the same model, so onclickListenter and
            // delOnclickListener each get the item itself.
            holder. del.setClickTag(myCollectModel);
            holder. del.onClickListener=onclickListenter;

            holder. del.setDelTag(myCollectModel);
            holder. del.setOnDel(delOnclickListener);

        }
        return convertView;
    }
    private class ViewHolder {
        public TextView title;
        public TextView msg;
        private DeleteRelativelayout del;
        public ImageView image;
    }
    /**
     * Read on every bind and passed to each row's delete container.
     */
    public View.OnClickListener delOnclickListener;
}
