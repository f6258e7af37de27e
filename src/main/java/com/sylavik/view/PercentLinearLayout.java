package com.sylavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout of the app's screens. Their sizes and paddings are fractions of the screen width,
 * set from code (UITools, AdView), so the layout itself adds nothing to LinearLayout.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
