package com.sylavik.guojipigeshangchegn.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sylavik.AppTestBase;
import com.sylavik.home.HomeActivity;
import com.sylavik.util.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    private StartActivity startAndWait() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Moving the looper clock 3 seconds runs StartActivity's delayed step; without it nothing
        // is started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return start;
    }

    @Test
    public void firstStartShowsTheGuideAndItsSecondPageOpensAFilledHome() {
        // Set before the activity is built, so the flag is already in place when setup() runs
        // onCreate.
        Constant.getInstance().SetFristStart(true);
        StartActivity start = startAndWait();

        ViewPager pager = (ViewPager) start.findViewById(R.id.start_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // During the guide nothing has been started yet; HomeActivity must wait for the click.
        assertNull(shadowOf(start).getNextStartedActivity());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View secondPage = null;
        // The page with a click listener counts as the second page; if none has one, secondPage
        // stays null and performClick fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                secondPage = pager.getChildAt(i);
            }
        }
        secondPage.performClick();

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The click also clears the flag, so the next start skips the guide.
        assertEquals(false, Constant.getInstance().getFristStart());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        final ViewGroup sales = (ViewGroup) activity.findViewById(R.id.sale_layout);
        final ViewGroup hots = (ViewGroup) activity.findViewById(R.id.hot_layout);
        final ViewGroup companies = (ViewGroup) activity.findViewById(R.id.company_layout);
        final ViewGroup brands = (ViewGroup) activity.findViewById(R.id.brand_layout);
        waitUntil("the home feed", () -> sales.getChildCount() == 2 && hots.getChildCount() == 4
                && companies.getChildCount() == 3 && brands.getChildCount() == 2);
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("头层牛皮手提女包 | ￥349.00"));
        assertTrue(shown, shown.contains("海宁皮草制品有限公司"));
    }

    @Test
    public void laterStartOpensHomeDirectly() {
        Constant.getInstance().SetFristStart(false);
        StartActivity start = startAndWait();

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // No adapter shows that a later start never sets up the guide.
        assertNull(((ViewPager) start.findViewById(R.id.start_vp)).getAdapter());
    }
}
