package com.lib.umshare;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a view in a popup of the given size at the bottom of the anchor's window. Without an
 * anchor, the window of the activity the content was inflated with is used.
 */
public class PopWindowHelper {
    private final View anchor;
    private final PopupWindow popupWindow;

    public PopWindowHelper(View anchor, View content, int width, int height) {
        this.anchor = anchor != null ? anchor : ((Activity) content.getContext()).getWindow().getDecorView();
        popupWindow = new PopupWindow(content, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtLocation() {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
