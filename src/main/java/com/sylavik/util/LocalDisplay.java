package com.sylavik.util;

import android.content.res.Resources;

public class LocalDisplay {

    /** dp to px with the screen density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
