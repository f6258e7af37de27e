package com.sylavik;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's clock stands still while the main looper idles, so a scroll animation that re-posts itself
 * until its Scroller finishes (the pull-to-refresh header) would never end. Here a scroll ends at once.
 */
@Implements(Scroller.class)
public class InstantScroller {

    @RealObject
    private Scroller real;

    @Implementation
    protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
        reflector(ScrollerReflector.class, real).startScroll(startX, startY, dx, dy, 0);
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        void startScroll(int startX, int startY, int dx, int dy, int duration);
    }
}
