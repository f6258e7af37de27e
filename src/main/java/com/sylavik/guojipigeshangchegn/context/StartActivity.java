/*
 * Runs the launch screen. It copies any stored root URL over UrlConfig.BASE_URL and records the
 * display size in the Constant singleton. After 3000 ms it either fills a ViewPager with two intro
 * pages, when the first-start flag is set, or goes straight to HomeActivity. goHome clears that
 * flag, so only the first launch shows the intro.
 */
package com.sylavik.guojipigeshangchegn.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sylavik.adapter.ViewPageAdapter;
import com.sylavik.home.HomeActivity;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {
	private ViewPager start_vp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored URL replaces the default only when it is non-empty; otherwise
		// UrlConfig.BASE_URL keeps its value.
		if (!TextUtils.isEmpty(Constant.getInstance().getRootUrl())) {
			UrlConfig.BASE_URL = Constant.getInstance().getRootUrl();
		}
		getScreen();
		setContentView(R.layout.activity_start);
		start_vp = (ViewPager) findViewById(R.id.start_vp);
		Handler handler = new Handler();
		// The Handler is created in onCreate on the main thread, so this Runnable runs on the UI
		// thread after the 3000 ms delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Constant.getInstance().getFristStart()) {
					View start_page_01 = LayoutInflater.from(StartActivity.this).inflate(R.layout.start_page_01, null);
					View start_page_02 = LayoutInflater.from(StartActivity.this).inflate(R.layout.start_page_02, null);

					// Only the second page has a click listener, so the user must swipe to it and
					// tap it to leave.
					start_page_02.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goHome();
						}
					});
					List<View> views = new ArrayList<View>();
					views.add(start_page_01);
					views.add(start_page_02);
					ViewPageAdapter adapter = new ViewPageAdapter(views);
					start_vp.setAdapter(adapter);
				} else {
					goHome();
				}
			}
		}, 3000);
	}

	private void goHome() {
		// The flag is cleared before leaving, so every later launch takes the direct path in
		// onCreate.
		Constant.getInstance().SetFristStart(false);
		Intent intent = new Intent(StartActivity.this, HomeActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from the home screen does not
		// return here.
		finish();
	}
	private void getScreen() {
		Constant.getInstance().screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Constant.getInstance().screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}
}
