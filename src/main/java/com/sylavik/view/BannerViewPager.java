package com.sylavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The pager inside BannerView. It tells a tap from a swipe: a touch that ends close to where it
 * started is reported to the listener with the page shown, and a swipe just turns the page.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Receives the position of the tapped page. The method name is spelled as its implementers
     * spell it.
     */
    public interface OnSimpleClickListener {
        void setOnSimpleClickListenr(int position);
    }

    private OnSimpleClickListener onSimpleClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isTap;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        onSimpleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    isTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTap && onSimpleClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    onSimpleClickListener.setOnSimpleClickListenr(getCurrentItem());
                }
                isTap = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTap = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
