/*
 * Binds a list of posts to rows for a list view. Each item is an InteractiveListModel and is shown
 * with a masked user name, time, text, comment and like counts, an avatar and up to three
 * thumbnails in a FlowLayout. When the base adapter's isShowProgressBar flag is set, the last
 * position becomes a loading footer instead of a post. Clicks go to the public listener fields,
 * which the caller assigns. Each clickable view carries the post (or, for the like area, the like
 * counter view) in its tag, so the listener can find the post that was tapped.
 */
package com.sylavik.Interactive.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UITools;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.FlowLayout;
import com.sylavik.view.PercentLinearLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class InteractiveAdapter extends BaseListAdapter {

    /**
     * Static, so a single value is shared by every instance of this adapter; reportDisplay writes
     * it.
     */
    private static boolean repoDis = true;
    /**
     * These four listeners are read each time a row is bound, so they must be set before the list
     * draws; a null one leaves that view with no click handler.
     */
    public View.OnClickListener likeOnClick; // 点赞
    public View.OnClickListener rePortOnClick; // 举报
    public View.OnClickListener commentOnClick; // 评论
    public View.OnClickListener picOnClick; // 图片

    public InteractiveAdapter(ArrayList data) {
        super(data);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The footer is inflated fresh every time and tagged with the string "progress", so the
        // recycling check below can tell it apart from a post row.
        if (isShowProgressBar && position == getCount() - 1) {

            convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
            progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");

        } else {
            ViewHolder holder;
            // A new row is inflated when nothing is recycled, when the recycled view is the footer
            // (String tag) or has no tag, and always for positions 0 and 1; only a view holding a
            // ViewHolder is reused.
            if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || position < 2 || convertView.getTag() == null) {
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.my_growth_record_item, null);
                holder = new ViewHolder();
                holder.post_message = (TextView) convertView.findViewById(R.id.post_message);
                holder.post_time = (TextView) convertView.findViewById(R.id.post_time);
                holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                holder.report = (TextView) convertView.findViewById(R.id.report);
                holder.img_user_head = (ImageView) convertView.findViewById(R.id.img_user_head);
                holder.flow = (FlowLayout) convertView.findViewById(R.id.flow);
                holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
                holder.like_count = (TextView) convertView.findViewById(R.id.like_count);
                holder.comment = (ImageView) convertView.findViewById(R.id.comment);
                holder.like = (ImageView) convertView.findViewById(R.id.like);
                holder.comment_layout = (PercentLinearLayout) convertView.findViewById(R.id.comment_layout);
                holder.like_layout = (PercentLinearLayout) convertView.findViewById(R.id.like_layout);


                // Padding is applied only at inflation, since a reused row keeps it.
                UITools.setPadding(((PercentLinearLayout) convertView.findViewById(R.id.main_layout)), 20, 20, 20, 20);
                UITools.setPadding(((PercentLinearLayout) convertView.findViewById(R.id.sub_layout)), 0, 0, 0, 15);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The index equals the position because the footer, when present, is the last
            // position.
            InteractiveListModel growthRecordListModel = (InteractiveListModel) getData().get(position);
            String nameTmp = "";
            // 手机号中间四位替换成****
            if (FileUtil.isMobileNO(growthRecordListModel.name)) {
                // For a value accepted by isMobileNO, characters 0-2 and 7-10 are kept and 3-6 are
                // replaced, e.g. 13812345678 becomes 138****5678; this needs at least 11
                // characters.
                nameTmp = growthRecordListModel.name.substring(0, 3) + "****" + growthRecordListModel.name.substring(7, 11);
            } else {
                nameTmp = growthRecordListModel.name;
            }
            holder.user_name.setText(nameTmp);
            holder.post_time.setText(growthRecordListModel.add_time);
            holder.post_message.setText(growthRecordListModel.content);
            // The counts are turned into Strings, because setText with an int would be read as a
            // resource id.
            holder.comment_count.setText(growthRecordListModel.commentCount+"");
            holder.like_count.setText(growthRecordListModel.praizeCount+"");
            ImageLoader.getInstance(MainApplication.getContext()).load(holder.img_user_head,
                    growthRecordListModel.head_url, R.drawable.bg_default_head, true, MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_head));
            holder.like_count.setTag(growthRecordListModel);
            // The like area's tag is the counter view itself, so the like listener reaches the
            // counter and, through that view's tag, the post.
            holder.like_layout.setTag(holder.like_count);
            holder.comment_layout.setTag(growthRecordListModel);
            holder.post_message.setTag(growthRecordListModel);

            // The text and the comment area share commentOnClick, and both carry the post in their
            // tags.
            holder.post_message.setOnClickListener(commentOnClick);
            holder.like_layout.setOnClickListener(likeOnClick);
            holder.report.setOnClickListener(rePortOnClick);
            holder.comment_layout.setOnClickListener(commentOnClick);
            holder.report.setTag(growthRecordListModel);

            // A reused row still holds the previous post's thumbnails, so they are cleared first.
            holder.flow.removeAllViews();
            if (growthRecordListModel.imgs != null) {
                // imgs is a comma-separated list of URLs, and at most the first three are shown.
                String[] imgs = growthRecordListModel.imgs.split(",");
                int max = imgs.length > 3 ? 3 : imgs.length;
                for (int j = 0; j < max; j++) {
                    String url = imgs[j];
                    ImageView view = new ImageView(MainApplication.getContext());
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setAdjustViewBounds(true);
                    // Size depends on the total image count, not on j. At 1080 px screen width,
                    // three or more images give 1080*0.24 = 259 px squares, two give 1080*0.376 =
                    // 406 px, and one gives 864 px with no side margins.
                    if (imgs.length >= 3) {
                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                                (int) (Constant.getInstance().screenWidth * 0.3 * 0.8),
                                (int) (Constant.getInstance().screenWidth * 0.3 * 0.8));
                        margin.setMargins(5, 5, 5, 5);
                        view.setLayoutParams(margin);
                    } else if (imgs.length == 2) {
                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                                (int) (Constant.getInstance().screenWidth * 0.47 * 0.8),
                                (int) (Constant.getInstance().screenWidth * 0.47 * 0.8));
                        margin.setMargins(5, 5, 5, 5);
                        view.setLayoutParams(margin);
                    } else {
                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                                (int) (Constant.getInstance().screenWidth * 1 * 0.8),
                                (int) (Constant.getInstance().screenWidth * 1 * 0.8));
                        margin.setMargins(0, 5, 0, 5);
                        view.setLayoutParams(margin);
                    }

                    // With isLoadImage false, no load is started: the view shows whatever
                    // getBitmap returns for the URL, else the placeholder.
                    if (isLoadImage) {
                        ImageLoader.getInstance(MainApplication.getContext()).load(view, url,
                                R.drawable.bg_default, true, getDrawabel1());
                    } else {
                        if (ImageLoader.getInstance(MainApplication.getContext()).getBitmap(url, view) != null) {
                            view.setImageBitmap(ImageLoader.getInstance(MainApplication.getContext()).getBitmap(url,
                                    view));
                        } else {
                            view.setImageResource(R.drawable.bg_default);
                        }

                    }
                    // The tag is the whole URL list with the tapped index appended, e.g. "a,b" and
                    // j = 1 give "a,b,1", so picOnClick gets all URLs plus the position.
                    view.setTag(growthRecordListModel.imgs + "," + j);
                    view.setOnClickListener(picOnClick);
                    holder.flow.addView(view);
                }
            }

        }
        return convertView;
    }

    /**
     * Stores the shared flag and calls notifyDataSetChanged so visible rows are rebound.
     */
    public void reportDisplay(boolean repoDisplay) {
        repoDis = repoDisplay;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView user_name;
        public TextView post_time;
        public TextView report;
        public TextView post_message;
        public ImageView img_user_head;
        public FlowLayout flow;
        public TextView comment_count;
        public TextView like_count;
        public ImageView comment;
        public ImageView like;
        public PercentLinearLayout like_layout;
        public PercentLinearLayout comment_layout;
    }

}
