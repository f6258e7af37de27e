/*
 * Wraps an AlertDialog that shows the alert_dialog layout with a CountDownProgressBar: show starts
 * the bar, and dismiss stops it and closes the dialog.
 */
package com.sylavik.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.sylavik.guojipigeshangchegn.context.R;

public class MyAlertDialog
{

	private android.app.AlertDialog alertDialog;
	private CountDownProgressBar countDownProgressBar;
	public MyAlertDialog(Activity activity) {
		alertDialog = new AlertDialog.Builder(activity).create();
	}
	public void show() {
		if (null != alertDialog.getWindow()) {
			alertDialog.show();
			// 注意：重置Dialog布局一定要帶在show的後面。
			alertDialog.getWindow().setContentView(R.layout.alert_dialog);
			alertDialog.setCanceledOnTouchOutside(false);
			countDownProgressBar = (CountDownProgressBar) alertDialog.findViewById(R.id.progress);
			countDownProgressBar.show();
		}
	}
	
	public void dismiss(){
		// countDownProgressBar is set only inside show, so calling dismiss before show does
		// nothing.
		if (null != alertDialog && null != countDownProgressBar) {
			countDownProgressBar.dismiss();
			alertDialog.dismiss();
		}
	}
}
