package com.sylavik.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.LocalDisplay;

/**
 * Short message bar shown across the top of the window that the given view belongs to, for a
 * fixed time, then removed. It is often made once and shown many times, with setTitle changing
 * the text in between. When there is no view, or the view is not inside a window content frame,
 * the message falls back to a toast.
 */
public class CookieBar {

    private final Context context;
    private final View parent;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private TextView bar;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            removeBar();
        }
    };

    private CookieBar(Context context, View parent, String title, int duration) {
        this.context = context;
        this.parent = parent;
        this.title = title;
        this.duration = duration;
    }

    /**
     * parent may be null; durationMs is how long the bar stays up.
     */
    public static CookieBar make(Context ctx, View parent, String title, int durationMs) {
        return new CookieBar(ctx, parent, title, durationMs);
    }

    public void setTitle(String title) {
        this.title = title;
        if (bar != null) {
            bar.setText(title);
        }
    }

    /**
     * Shows the bar, or restarts its time if it is already up.
     */
    public void show() {
        FrameLayout frame = findFrame();
        if (frame == null) {
            Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
            return;
        }
        handler.removeCallbacks(hide);
        if (bar == null) {
            bar = new TextView(context);
            int padding = LocalDisplay.dp2px(10);
            bar.setPadding(padding, padding, padding, padding);
            bar.setGravity(Gravity.CENTER);
            bar.setTextColor(Color.WHITE);
            bar.setBackgroundColor(context.getResources().getColor(R.color.cookiebar_color));
        }
        bar.setText(title);
        if (bar.getParent() != frame) {
            removeBar();
            frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        bar.bringToFront();
        handler.postDelayed(hide, duration);
    }

    private void removeBar() {
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    /**
     * The window's content frame when the view is in a window, else the top of the view's tree if
     * that is a FrameLayout.
     */
    private FrameLayout findFrame() {
        if (parent == null) {
            return null;
        }
        View root = parent.getRootView();
        View content = root.findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            return (FrameLayout) content;
        }
        if (root instanceof FrameLayout) {
            return (FrameLayout) root;
        }
        return null;
    }
}
