/*
 * Binds a post detail screen to a list. Position 0 is a header built from titleModel, the
 * positions after it show InteractiveCommentModel comments shifted by one, and there is an
 * optional trailing loading footer. getCount decides both the row total and whether the footer
 * exists. setData supplies the header post, the report visibility and two listeners, and must run
 * before the header is drawn, or the header stays unfilled. The header's views are kept in adapter
 * fields, which getTitle looks up again each time position 0 is inflated.
 */
package com.sylavik.Interactive.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.Interactive.model.InteractiveCommentModel;
import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UITools;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.CustomShapeImageView;
import com.sylavik.view.FlowLayout;
import com.sylavik.view.PercentLinearLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class InteractiveCommentAdapter extends BaseListAdapter {

    /***
     * 标题布局实例
     */
    private  TextView user_name;
    /**
     * These header fields point at the most recently inflated header, since getTitle reassigns
     * them on every draw of position 0.
     */
    private  TextView post_time;
    private  TextView report;
    private  TextView post_message;
    private  CustomShapeImageView img_user_head;
    private  FlowLayout flow;
    public View.OnClickListener reportOncliClickListener;

    public View.OnClickListener picOnClick;
    /**
     * This is the post shown in the header; while it is null the header layout is inflated but
     * left empty.
     */
    private InteractiveListModel titleModel;
    /**
     * Defaults to false, so the report button stays hidden until setData passes true.
     */
    private  boolean repoDis;

    public InteractiveCommentAdapter(ArrayList data) {
        super(data);

    }

    /**
     * One row is always reserved for the header, so null or empty data gives 1. A footer is added
     * when the size is a nonzero multiple of 10: 20 comments give 22 rows, and 15 give 16. This
     * call also sets isShowProgressBar as a side effect.
     */
    public int getCount() {
        int length = 1;
        if (data != null) {
            if (data.size() > 0
                    && data.size() % 10 == 0) {
                isShowProgressBar = true;
                length = data.size() + 2;
            } else {
                isShowProgressBar = false;
                length = data.size() + 1;
            }

        }

        return length;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The flag is read before getCount runs in this expression, so it holds the value from the
        // previous getCount call.
        if (isShowProgressBar && position == getCount() - 1) {

            convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
            progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");


        } else if (position == 0) {
            // The header is never reused; it is inflated fresh each time and left untagged.
            convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.interactive_title, null);
            if (titleModel != null) {
                getTitle(convertView);
            }
        } else {
            ViewHolder holder;
            // A recycled header has no tag and the footer has a String tag, so both lead to a
            // fresh inflation; only views holding a ViewHolder are reused.
            if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null) {
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.interactive_comment_list_item, null);
                holder = new ViewHolder();
                holder.txt_comment_detail = (TextView) convertView.findViewById(R.id.txt_comment_detail);
                holder.txt_comment_time = (TextView) convertView.findViewById(R.id.txt_comment_time);
                holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
                holder.txt_other_use = (TextView) convertView.findViewById(R.id.txt_other_use);
                holder.img_user_head = (ImageView) convertView.findViewById(R.id.img_user_head);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The index is position - 1 because the header takes position 0.
            InteractiveCommentModel growthRecordListModel = (InteractiveCommentModel) getData().get(position - 1);
            holder.txt_comment_detail.setText(growthRecordListModel.content);
            holder.txt_comment_time.setText(growthRecordListModel.add_time);

            String nameTmp = "";
            // 手机号中间四位替换成****
            if (FileUtil.isMobileNO(growthRecordListModel.name)) {
                nameTmp = growthRecordListModel.name.substring(0, 3) + "****" + growthRecordListModel.name.substring(7, 11);
            } else {
                nameTmp = growthRecordListModel.name;
            }
            // The masked name goes into txt_other_use, while txt_user_name is blanked.
            holder.txt_user_name.setText("");
            holder.txt_other_use.setText(nameTmp);
            ImageLoader.getInstance(MainApplication.getContext()).load(holder.img_user_head,
                    growthRecordListModel.head_url, R.drawable.bg_default_head, true, getDrawabe3());
        }
        return convertView;
    }

    /**
     * This must only be called with titleModel non-null, as the caller checks. It binds the post
     * to the header, including report visibility and all of its images.
     */
    private void getTitle(View convertView) {
        img_user_head = (CustomShapeImageView) convertView.findViewById(R.id.img_user_head);
        report = (TextView) convertView.findViewById(R.id.report);
        user_name = (TextView) convertView.findViewById(R.id.user_name);
        post_time = (TextView) convertView.findViewById(R.id.post_time);
        post_message = (TextView) convertView.findViewById(R.id.post_message);
        flow = (FlowLayout) convertView.findViewById(R.id.flow);
        report.setOnClickListener(reportOncliClickListener);

        InteractiveListModel growthRecordListModel=titleModel;
        String nameTmp = "";
        // 手机号中间四位替换成****
        if (FileUtil.isMobileNO(growthRecordListModel.name)) {
            // The name is masked the same way: characters 0-2 and 7-10 are kept, and an 11-digit
            // value becomes three digits, ****, then four digits.
            nameTmp = titleModel.name.substring(0, 3) + "****" + titleModel.name.substring(7, 11);
        } else {
            nameTmp = titleModel.name;
        }
        UITools.setPadding(((PercentLinearLayout) convertView.findViewById(R.id.layout_ll1)), 15, 15, 15, 15);
        UITools.setPadding(((PercentLinearLayout) convertView.findViewById(R.id.layout_ll2)), 0, 0, 0, 10);
        user_name.setText(nameTmp);
        post_time.setText(growthRecordListModel.add_time);
        post_message.setText(growthRecordListModel.content);
        ImageLoader.getInstance(MainApplication.getContext()).load(img_user_head,
                growthRecordListModel.head_url, R.drawable.bg_default_head, true, MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_head));
        // The report button follows repoDis as it was set by setData.
        if (!repoDis) {
            report.setVisibility(View.GONE);
        } else {
            report.setVisibility(View.VISIBLE);
        }


        flow.removeAllViews();
        if (growthRecordListModel.imgs != null) {
            String[] imgs = growthRecordListModel.imgs.split(",");
            // Unlike the post list, every image is shown, each 0.3*0.75 = 0.225 of screen width
            // square, which is 243 px at 1080 px width.
            for (int j = 0; j < imgs.length; j++) {
                String url = imgs[j];
                ImageView view = new ImageView(MainApplication.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setAdjustViewBounds(true);
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                        (int) (Constant.getInstance().screenWidth * 0.3 * 0.75),
                        (int) (Constant.getInstance().screenWidth * 0.3 * 0.75));
                margin.setMargins(5, 5, 5, 5);
                view.setLayoutParams(margin);
               ImageLoader.getInstance(MainApplication.getContext()).load(view, url, R.drawable.bg_default, true ,MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default));
                // The tag uses the same scheme of the full URL list plus "," and the index, for
                // picOnClick.
                view.setTag(growthRecordListModel.imgs + "," + j);
                view.setOnClickListener(picOnClick);
                flow.addView(view);
            }

        }

    }

    /**
     * This does not call notifyDataSetChanged, so the new values take effect the next time the
     * list redraws.
     */
    public void setData(InteractiveListModel titleModel, boolean report_display, View.OnClickListener imgClick, View.OnClickListener reportOnClick) {
        this.titleModel=titleModel;
        repoDis = report_display;
        picOnClick = imgClick;
        reportOncliClickListener = reportOnClick;
    }


    private class ViewHolder {
        public TextView txt_comment_detail;
        public TextView txt_comment_time;
        public TextView txt_user_name;
        public TextView txt_other_use;
        public ImageView img_user_head;

    }
}
