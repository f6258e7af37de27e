/*
 * Builds StartActivity, moves Robolectric's clock 3 seconds so its delay runs, and, when the guide
 * pager has an adapter, shows the second guide page and clicks every clickable page. The Intent
 * StartActivity started is then used to build HomeActivity, and the test waits until the sale and
 * brand sections hold children. The texts of both screens go to standard output; only the wait can
 * fail the test.
 */
package com.sylavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.guojipigeshangchegn.context.StartActivity;
import com.sylavik.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start under Robolectric, the app's host here: launches StartActivity against the backend stand-in,
 * lets its 3-second delay run, follows it into HomeActivity and prints the screens reached and their texts.
 * Run: mvn -B -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() {
        System.out.println("Backend stand-in at " + server.baseUrl());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // idleFor moves the looper clock forward, so the 3-second delay runs without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pager = (ViewPager) start.findViewById(R.id.start_vp);
        // Only a first start fills the guide pager (StartTest checks both cases); a later start
        // has already opened HomeActivity.
        if (pager.getAdapter() != null) {
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            print(start);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        final ViewGroup sales = (ViewGroup) home.findViewById(R.id.sale_layout);
        final ViewGroup brands = (ViewGroup) home.findViewById(R.id.brand_layout);
        // The feed arrives from request threads, so this polls in real time, up to 10 seconds.
        waitUntil("the home feed", () -> sales.getChildCount() > 0 && brands.getChildCount() > 0);
        print(home);
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        System.out.println(texts(a.getWindow().getDecorView()));
    }
}
