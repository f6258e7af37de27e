/*
 * Shows the change-password form and validates the three password entries locally. When they pass,
 * it sends them to the activity through BaseDataHelp as a SUBMIT action. init must run before any
 * other method, since it inflates the layout and binds every widget, and setDataHelp must be
 * called before a click reaches onClick. Messages for the user appear in a CookieBar that is
 * created on first use when onDataChange receives code 500003; code 10001 replaces the title text
 * instead.
 */
package com.sylavik.login.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CookieBar;

public class ChangePswView implements BaseView,View.OnClickListener{
	
	public static final int SUBMIT = 100002;//提交修改密码
	
	private TextView title;
	private BaseActivity.BaseDataHelp dataHelp;
	private View view;
	private EditText change_psw_oldPsw_edt;
	private EditText change_psw_psw_edt;
	private EditText change_psw_psw_again_edt;
	private Button change_psw_submit;
	private CookieBar cueBar;
	
	private ImageView back;

	private Bundle bundle;

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup viewGroup) {
		view = inflater.inflate(R.layout.activity_change_pw, viewGroup, false);
		change_psw_submit = (Button) view.findViewById(R.id.change_psw_submit);
		change_psw_submit.setOnClickListener(this);
		change_psw_oldPsw_edt = (EditText) view.findViewById(R.id.change_psw_oldPsw_edt);
		change_psw_psw_edt = (EditText) view.findViewById(R.id.change_psw_psw_edt);
		change_psw_psw_again_edt = (EditText) view.findViewById(R.id.change_psw_psw_again_edt);
		
		// One Bundle is kept for the life of the view and reused on every submit; each put
		// overwrites the earlier value for the same key.
		bundle = new Bundle();
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("修改密码");
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dateHelp) {
		this.dataHelp = dateHelp;
	}

	@Override
	public void onDataChange(int which, Object data) {
		switch (which) {
		
		case 10001://动态变化标题
			title.setText(data.toString());
			break;
		case 500003:
			// The bar is made lazily on the first message and reused afterwards, with only its
			// title changed.
			if (cueBar == null) {
				cueBar = CookieBar.make(MainApplication.getContext(), view, (String) data, 2000);
			}
			cueBar.setTitle((String) data);
			cueBar.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyV() {

	}

	@Override
	public void onStopV() {

	}

	@Override
	public void onReStartV() {

	}
	
	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard, before the click is dispatched below.
		InputMethodManager imm = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(change_psw_psw_edt.getWindowToken(),0);
		switch (v.getId()) {
		case R.id.change_psw_submit:
			if (check()) {
				// The keys curpw, newpw and confirmPw are the ones LoginPresenter.changePassWord
				// reads, and it hashes each value before sending. The text is stored here as
				// typed.
				bundle.putString("curpw", change_psw_oldPsw_edt.getText().toString());
				bundle.putString("newpw", change_psw_psw_edt.getText().toString());
				bundle.putString("confirmPw", change_psw_psw_again_edt.getText().toString());
				this.dataHelp.sendAction(SUBMIT, bundle);
			}
			break;
		case com.example.httpbase.R.id.back:
			this.dataHelp.sendAction(200001,
					null);
			break;

		default:
			break;
		}
	}

	/**
	 * 判断数据校验
	 */
	private boolean check() {

		boolean b = false;
		String oldPsw = change_psw_oldPsw_edt.getText().toString();
		String newPsw = change_psw_psw_edt.getText().toString();
		String againPsw = change_psw_psw_again_edt.getText().toString();

		// Checks run in order and stop at the first failure, so only one message is shown; each
		// length must be 6 to 20 characters inclusive. Example: an old password of 5 characters
		// reports the old-password field even if the new entries also differ.
		if (oldPsw.length() < 6 || oldPsw.length() > 20) {
			onDataChange(500003, "请输入6-12位原密码");
		}else if (newPsw.length() < 6 || newPsw.length() > 20) {
			onDataChange(500003, "请输入6-12位新密码");
		}else if (againPsw.length() < 6 || againPsw.length() > 20) {
			onDataChange(500003, "请输入6-12位确认密码");
		}else if (!newPsw.equals(againPsw)) {
			onDataChange(500003, "两次输入密码不一致");
		}else{
			b = true;
		}
		return b;

	}

}
