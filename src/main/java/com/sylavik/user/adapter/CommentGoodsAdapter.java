/*
 * Binds a list of goods awaiting review, one row per CommentGoodModel, each with a name, an image,
 * an editable review text and five star views that show the model's score. getView either returns
 * a progress footer or builds a goods row, reusing the row's ViewHolder when the recycled view
 * carries one, then fills the row from the model at that position. The row position is written
 * into the tags of the text box and the star views, so the shared focus and click listeners can
 * map an event back to its model. The listener fields are read on every bind, so a listener set
 * later reaches only rows bound after that.
 */
package com.sylavik.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.model.CommentGoodModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.StartView;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * Relies on BaseListAdapter for the data list, the progress-footer flag, the progressBar field and
 * the star click listener.
 */
public class CommentGoodsAdapter extends BaseListAdapter {
    public CommentGoodsAdapter(ArrayList data) {
        super(data);
    }
    @Override
    public ArrayList<CommentGoodModel> getData() {
        return data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder  holder;
        // When the footer flag is on, the last position is always a freshly inflated progress row,
        // and its bar becomes the adapter's progressBar; the "progress" tag marks it so it is
        // never reused as a goods row.
        if(isShowProgressBar&&position==getCount()-1){
            convertView = ViewGroup.inflate(MainApplication. getContext(), R.layout.home_hot_progress_item, null);
            progressBar=( CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        }else{
            // A recycled view is kept only if it is not the footer; a null convertView or a footer
            // falls to the else branch, which inflates a new goods row.
            if (convertView!=null&&(convertView.getTag()==null||!convertView.getTag().equals("progress"))) {
                // A tag-less view has no holder to reuse, so it is replaced by a freshly inflated
                // row.
                if(convertView.getTag()==null){
                    convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.evaluate_good_adapter, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    holder.content= (EditText) convertView.findViewById(R.id.content);
                    holder.start_layout= (LinearLayout) convertView.findViewById(R.id.start_layout);
                    holder.start1= (StartView) convertView.findViewById(R.id.start1);
                    holder.start2= (StartView) convertView.findViewById(R.id.start2);
                    holder.start3= (StartView) convertView.findViewById(R.id.start3);
                    holder.start4= (StartView) convertView.findViewById(R.id.start4);
                    holder.start5= (StartView) convertView.findViewById(R.id.start5);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
            }else{
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.evaluate_good_adapter, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.content= (EditText) convertView.findViewById(R.id.content);
                holder.start_layout= (LinearLayout) convertView.findViewById(R.id.start_layout);
                holder.start1= (StartView) convertView.findViewById(R.id.start1);
                holder.start2= (StartView) convertView.findViewById(R.id.start2);
                holder.start3= (StartView) convertView.findViewById(R.id.start3);
                holder.start4= (StartView) convertView.findViewById(R.id.start4);
                holder.start5= (StartView) convertView.findViewById(R.id.start5);
                convertView.setTag(holder);
            }
            CommentGoodModel commentGoodModel= (CommentGoodModel) getData().get(position);
            holder.title.setText(commentGoodModel.goodsName);
            ImageLoader.getInstance(MainApplication.getContext()).load(holder.image,commentGoodModel.imgUrl,R.drawable.bg_default,true,MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default));
            // The position tag lets onFocusChangeListener find which model the edited text belongs
            // to.
            holder.content.setTag(position);

            holder.content.setOnFocusChangeListener(  onFocusChangeListener);
            // A null review text leaves the box's current text as it is.
            if(commentGoodModel.content!=null){
                holder.content.setText(commentGoodModel.content);
            }

            // Each star's tag is {row position, star number}; for example, tapping the third star
            // on row 4 hands checkOnclickListenter a view tagged {4, 3}.
            int[] start1={position,1};
            holder.start1.setTag(start1);
            int[] start2={position,2};
            holder.start2.setTag(start2);
            int[] start3={position,3};
            holder.start3.setTag(start3);
            int[] start4={position,4};
            holder.start4.setTag(start4);
            int[] start5={position,5};
            holder.start5.setTag(start5);
            holder.start1.setOnClickListener(  checkOnclickListenter);
            holder.start2.setOnClickListener(  checkOnclickListenter);
            holder.start3.setOnClickListener(  checkOnclickListenter);
            holder.start4.setOnClickListener(  checkOnclickListenter);
            holder.start5.setOnClickListener(  checkOnclickListenter);

            // Fills the stars up to the score: score 3 sets stars 1 to 3 to progress 100 and stars
            // 4 and 5 to 0. Scores outside 1 to 5 match no case and leave the stars' progress as
            // it was.
            switch (commentGoodModel.score){
                case 1:
                    holder.start1.setProgress(100);
                    holder.start2.setProgress(0);
                    holder.start3.setProgress(0);
                    holder.start4.setProgress(0);
                    holder.start5.setProgress(0);
                    break;
                case 2:
                    holder.start1.setProgress(100);
                    holder.start2.setProgress(100);
                    holder.start3.setProgress(0);
                    holder.start4.setProgress(0);
                    holder.start5.setProgress(0);
                    break;
                case 3:
                    holder.start1.setProgress(100);
                    holder.start2.setProgress(100);
                    holder.start3.setProgress(100);
                    holder.start4.setProgress(0);
                    holder.start5.setProgress(0);
                    break;
                case 4:
                    holder.start1.setProgress(100);
                    holder.start2.setProgress(100);
                    holder.start3.setProgress(100);
                    holder.start4.setProgress(100);
                    holder.start5.setProgress(0);
                    break;
                case 5:
                    holder.start1.setProgress(100);
                    holder.start2.setProgress(100);
                    holder.start3.setProgress(100);
                    holder.start4.setProgress(100);
                    holder.start5.setProgress(100);
                    break;

            }
        }
        return convertView;
    }
    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        public TextView title;
        public ImageView image;
        public StartView start1;
        public StartView start2;
        public StartView start3;
        public StartView start4;
        public StartView start5;
        public EditText content;
        public LinearLayout start_layout;
    }
    public  View.OnClickListener onItemClickListenter;
    /**
     * Attached to every review text box on each bind; the box's tag holds its row position.
     */
    public  View.OnFocusChangeListener onFocusChangeListener;
}
