package com.sylavik.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavik.adapter.ViewPageAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a BannerViewPager with one page per image and a row of dots at the bottom that
 * marks the page shown. Each page starts with its placeholder and then loads its URL image;
 * tapping a page reports its position. Unless its height is fixed, the banner is half as tall as
 * it is wide, like the ad banners of AdView.
 */
public class BannerView extends FrameLayout {

    /** Time each page stays before the banner turns to the next one when auto-play is on. */
    private static final long AUTO_PLAY_MS = 4000;

    private final BannerViewPager pager;
    private final LinearLayout pointer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] imgUrls;
    private boolean autoPlay;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pointer = new LinearLayout(context);
        pointer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointerParams.bottomMargin = 10;
        addView(pointer, pointerParams);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changePointer(position);
                scheduleNext();
            }
        });
    }

    /**
     * The image URLs, one per page, in the order of the placeholders given to setData.
     */
    public void setImgUrls(String[] urls) {
        imgUrls = urls;
    }

    /**
     * Builds one page per placeholder (the URLs set before are loaded over them), sends taps on a
     * page to listener, and, when autoPlay is true and there is more than one page, turns the
     * pages by itself. Calling it again replaces the earlier pages.
     */
    public void setData(BitmapDrawable[] placeholders, BannerViewPager.OnSimpleClickListener listener, boolean autoPlay) {
        this.autoPlay = autoPlay;
        List<View> pages = new ArrayList<View>();
        pointer.removeAllViews();
        for (int i = 0; i < placeholders.length; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageDrawable(placeholders[i]);
            if (imgUrls != null && i < imgUrls.length) {
                ImageLoader.getInstance(MainApplication.getContext()).load(image, imgUrls[i], 0, true, placeholders[i]);
            }
            pages.add(image);
            // Dots are only shown when there is something to page through.
            if (placeholders.length > 1) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotParams.setMargins(5, 0, 5, 0);
                pointer.addView(dot, dotParams);
            }
        }
        pager.setOnSimpleClickListener(listener);
        pager.setAdapter(new ViewPageAdapter(pages));
        pager.setCurrentItem(0);
        changePointer(0);
        scheduleNext();
    }

    /**
     * Marks only the dot at position as selected, with the same dot drawables as AdView.
     */
    private void changePointer(int position) {
        for (int i = 0; i < pointer.getChildCount(); i++) {
            pointer.getChildAt(i).setBackgroundResource(i == position ? R.drawable.bg_roll : R.drawable.bg_roll2);
        }
    }

    /**
     * Restarts the auto-play wait, so a page the user turned to also stays its full time. Nothing
     * turns while the banner is off screen.
     */
    private void scheduleNext() {
        handler.removeCallbacks(next);
        if (autoPlay && isAttachedToWindow() && pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
            handler.postDelayed(next, AUTO_PLAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
