/*
 * Binds the user's own comments, filling a title, a time and a text for each MyCommentList row.
 * Every row's avatar is loaded from the logged-in user's head_img held in Constant, not from the
 * comment, so all rows show the same picture. The last position becomes a progress footer tagged
 * "progress" when the base flag is on; other positions reuse a cached ViewHolder when the recycled
 * view holds one.
 */
package com.sylavik.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.model.MyCommentList;
import com.sylavik.util.Constant;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.CustomShapeImageView;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseListAdapter {
    public MyCommentAdapter(ArrayList data) {
        super(data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder  holder;
        // With the footer flag on, the last position is always a fresh progress row whose bar
        // replaces progressBar.
        if(isShowProgressBar&&position==getCount()-1){
            convertView = ViewGroup.inflate(MainApplication. getContext(), R.layout.home_hot_progress_item, null);
            progressBar=( CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        }else{
            // A null or footer convertView falls to the else branch and is replaced by a new
            // comment row.
            if (convertView!=null&&(convertView.getTag()==null||!convertView.getTag().equals("progress"))) {
                // A recycled view without a tag has no holder, so a new row is inflated in its
                // place.
                if(convertView.getTag()==null){
                    convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.comment_adapter_item, null);
                    holder = new ViewHolder();
                    holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
                    holder.txt_comment_time = (TextView) convertView.findViewById(R.id.txt_comment_time);
                    holder.txt_comment_detail= (TextView) convertView.findViewById(R.id.txt_comment_detail);
                    holder.img_user_head= (CustomShapeImageView ) convertView.findViewById(R.id.img_user_head);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
            }else{
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.comment_adapter_item, null);
                holder = new ViewHolder();
                holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
                holder.txt_comment_time = (TextView) convertView.findViewById(R.id.txt_comment_time);
                holder.txt_comment_detail= (TextView) convertView.findViewById(R.id.txt_comment_detail);
                holder.img_user_head= (CustomShapeImageView ) convertView.findViewById(R.id.img_user_head);
                convertView.setTag(holder);
            }
            MyCommentList   commentModel= (MyCommentList) getData().get(position);
            // The comment's title fills the field laid out for the user name.
            holder. txt_user_name.setText(commentModel.title);
            holder. txt_comment_time.setText(commentModel.com_time);
            holder. txt_comment_detail.setText(commentModel.com_text);
            // Dereferences Constant.getInstance().userInfo on every bind, so the user info must be
            // set while this list is shown.
            ImageLoader.getInstance(MainApplication.getContext()).load(holder.img_user_head, Constant.getInstance().userInfo.head_img,R.drawable.bg_default_head,true,getDrawabe3());
        }
        return convertView;
    }
    private class ViewHolder {
        public TextView  txt_user_name;
        public TextView txt_comment_time;
        public TextView txt_comment_detail;
        public CustomShapeImageView img_user_head;

    }
}
