package com.sylavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout counterpart of PercentLinearLayout: sizes and margins that follow the screen
 * width are set from code (UITools, AdView), and the children keep RelativeLayout.LayoutParams.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
