/*
 * Builds the detail screen for one interactive post: a title bar with a back button, a comment box
 * with a publish button, a BaseListView whose adapter renders the post and its comments, and a
 * report dialog. No user action is handled here; each is forwarded as an action code through the
 * BaseDataHelp given by setDataHelp. That means COMMENT with the typed text, REPORT with id,
 * reason and category, the back code, and REFRESH on restart. init must run before setDataHelp and
 * setData because both use baseListView. createAlertDialog must run before the report listener
 * fires, since showDiglog reuses that dialog.
 */
package com.sylavik.Interactive.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylavik.Interactive.adapter.InteractiveCommentAdapter;
import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.BaseListView;

public class InteractiveDetailView implements BaseView, View.OnClickListener {
	/**
	 * Action codes passed to the data helper; the receiving side tells them apart only by value.
	 */
	public static final int COMMENT = 211101;
	public static final int REFRESH = 211102;
	public static final int REPORT = 211103;
	public AlertDialog alertDialog;
	/**
	 * Id of the post last given to setData; the report listener reads it, so a report made before
	 * setData uses 0.
	 */
	private int mid = 0;
	public View.OnClickListener picOnClick;
	public TextView publish;
	public View.OnClickListener publishOncliClickListener, reportOncliClickListener;
	public final static int LARGE_PIC = 1313137;
	View view;
	private ImageView back;
	private EditText comment_edit_text;
	private LinearLayout content;
	private BaseActivity.BaseDataHelp dataHelp;
	private String id;
	private RadioButton r1, r2, r3, r4;
	private String reason;
	public BaseListView baseListView;
	private View titleView;
	private TextView title;
	private Window window;

	public View getView() {
		return view;
	}

	/**
	 * Remembers the post id for reporting and hands the model, the flag and both click listeners
	 * to the comment adapter; if no adapter is attached yet, the model is not passed on.
	 */
	public void setData(InteractiveListModel interactive_model, boolean type) {
		mid = interactive_model.id;
		if (baseListView.getAdapter() != null) {
			((InteractiveCommentAdapter) baseListView.getAdapter()).setData(interactive_model, type, picOnClick, reportOncliClickListener);
		}

	}

	public void init(LayoutInflater layoutInflater, ViewGroup container) {
		view = layoutInflater.inflate(R.layout.activity_interactive, container, false);
		comment_edit_text = (EditText) view.findViewById(R.id.comment_edit_text);
		publish = (TextView) view.findViewById(R.id.publish);
		titleView = view.findViewById(R.id.title_bar);
		back = (ImageView) titleView.findViewById(com.example.httpbase.R.id.back);
		title = (TextView) titleView.findViewById(com.lib.umshare.R.id.title);
		title.setText("详情");
		back.setOnClickListener(this);
		publishOncliClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the raw text, including an empty string; emptying the box is left to
				// CommentSuccess.
				dataHelp.sendAction(COMMENT, comment_edit_text.getText().toString());
				InputMethodManager imm = (InputMethodManager) MainApplication.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's current state rather than forcing it
				// closed.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		publish.setOnClickListener(publishOncliClickListener);
		reportOncliClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the id stored by setData at click time, not when the listener was created.
				showDiglog(mid);

			}
		};

		content = (LinearLayout) view.findViewById(R.id.content);

		// The list is created by reflection; if that throws, the stack trace is printed, nothing
		// is added to content and baseListView stays null.
		try {
			baseListView = BaseListView.class.newInstance();
			baseListView.init(layoutInflater, container);
			content.addView(baseListView.getView());
			// Header and right button are hidden after the view is added, so the embedded list
			// shows only rows.
			baseListView.dismissHead();
			baseListView.setRightButtonGone();

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.example.httpbase.R.id.back:
				// exit action
				dataHelp.sendAction(200001, null);
				break;

			default:
				break;
		}

	}

	/**
	 * Meant to be called by the host after a COMMENT action succeeds, to empty the input.
	 */
	public void CommentSuccess() {
		comment_edit_text.setText("");

	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
		// Shares the same helper with the list so its actions reach the same host.
		baseListView.setDataHelp(dataHelp);

	}

	@Override
	public void onDataChange(int what, Object obj) {

	}

	@Override
	public void onStopV() {

	}

	@Override
	public void onDestroyV() {

	}

	@Override
	public void onReStartV() {
		// Uses doAction rather than sendAction to ask the host to reload when the screen is
		// restarted.
		dataHelp.doAction(REFRESH, null);

	}

	public void createAlertDialog(Activity activity) {
		alertDialog = new AlertDialog.Builder(activity).create();
	}

	@SuppressLint("InlinedApi")
	public void showDiglog(int mid) {

		// The dialog is shown before its content is replaced because an AlertDialog installs its
		// own layout on first show, which would overwrite a layout set earlier.
		alertDialog.show();
		window = null;
		reason = null;
		this.id = mid + "";
		window = alertDialog.getWindow();
		// 加载布局文件
		window.setContentView(R.layout.interactive_report);
		window.setGravity(Gravity.CENTER);
		// Clearing these flags lets the reason EditText inside the dialog take focus and raise the
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setCanceledOnTouchOutside(true);
		r1 = (RadioButton) window.findViewById(R.id.radio1);
		r2 = (RadioButton) window.findViewById(R.id.radio2);
		r3 = (RadioButton) window.findViewById(R.id.radio3);
		r4 = (RadioButton) window.findViewById(R.id.radio4);
		// A new confirm listener and fresh radio button lookups are made on every call, because
		// each call sets a new content view.
		window.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reason is read at confirm time; with no radio button checked, nothing is
				// sent.
				reason = ((EditText) window.findViewById(R.id.record)).getText().toString();
				// Buttons are tested in order radio1 to radio4, so the first checked one picks the
				// category string "1" to "4".
				if (r1.isChecked()) {
					dataHelp.sendAction(REPORT, new String[]{id, reason, "1"});
				}else if(r2.isChecked()){
					dataHelp.sendAction(REPORT, new String[]{id, reason, "2"});
				}else if(r3.isChecked()){
					dataHelp.sendAction(REPORT, new String[]{id, reason, "3"});
				}else if(r4.isChecked()){
					dataHelp.sendAction(REPORT, new String[]{id, reason, "4"});
				}

			}
		});
	}
}
