/*
 * Drives the password-recovery form. The user enters a mobile number or email, requests a
 * verification code, then submits a new password together with that code. The phone and email
 * check boxes behave as one choice and decide the regtype sent with the code request. The code
 * request goes out as GET_REG_CODE; when the activity answers through onDataChange with that same
 * code, the button is disabled and a Handler-driven countdown re-enables it after sixty seconds.
 * Validation messages use a CookieBar that check creates on its first call.
 */
package com.sylavik.login.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.FileUtil;
import com.sylavik.view.CookieBar;

public class FindPwView implements BaseView, View.OnClickListener {

	public static final int SUBMIT = 100002;// 提交找回密码
	public static final int GET_REG_CODE = 100003;// 获取验证码

	private TextView title;
	private BaseActivity.BaseDataHelp dataHelp;
	private View view;
	private CheckBox findpsw_phone_ckb;
	private CheckBox findpsw_email_ckb;
	private EditText phone;
	private EditText password;
	private EditText reg_code;
	private Button reg_code_bt;

	private Button submit;

	private CookieBar cueBar;

	private ImageView back;

	private Bundle bundle;
	public Handler handler;

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup viewGroup) {
		view = inflater.inflate(R.layout.activity_find_pw, viewGroup, false);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		reg_code_bt = (Button) view.findViewById(R.id.reg_code_bt);
		reg_code_bt.setOnClickListener(this);
		phone = (EditText) view.findViewById(R.id.user_name);
		reg_code = (EditText) view.findViewById(R.id.regcode);
		password = (EditText) view.findViewById(R.id.password);
		bundle = new Bundle();
		// The field bundle carries regType "2" on every submit, since later puts only replace
		// username, password and regCode.
		bundle.putString("regType", "2");

		handler = new Handler();

		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("找回密码");
		findpsw_phone_ckb = (CheckBox) view.findViewById(R.id.findpsw_phone_ckb);
		findpsw_email_ckb = (CheckBox) view.findViewById(R.id.findpsw_email_ckb);
		findpsw_phone_ckb.setOnClickListener(this);
		findpsw_email_ckb.setOnClickListener(this);
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dateHelp) {
		this.dataHelp = dateHelp;
	}

	@Override
	public void onDataChange(int which, Object data) {
		switch (which) {
		case 10001:
			title.setText(data.toString());
			break;
		case 500003:// 提示栏
			// cueBar is created inside check, so this branch and the next rely on check having run
			// at least once before a message arrives.
			cueBar.setTitle((String) data);
			cueBar.show();
			break;
		case GET_REG_CODE:
			cueBar.setTitle((String) data);
			cueBar.show();
			reg_code_bt.setText("60秒重新获取");
			reg_code_bt.setEnabled(false);
			// The first tick runs at once, so the label drops from 60 to 59 straight away and then
			// falls by one each second.
			handler.post(run);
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
		// Drops any tick still queued on handler; time keeps its current value.
		handler.removeCallbacks(run);
	}

	/**
	 * Seconds left in the countdown; run decrements it and restores it to 60 when the count ends.
	 */
	private int time = 60;

	// 验证码按钮倒计时，每秒刷新一次
	Runnable run = new Runnable() {
		public void run() {
			// Example: starting from 60, sixty ticks bring time to 0 while the label counts 59
			// down to 0. The next tick, one second later, re-enables the button and resets time.
			if (time > 0) {
				time--;
				reg_code_bt.setText(time + "秒重新获取");
				handler.postDelayed(this, 1000);
			} else {
				reg_code_bt.setText("重新获取");
				reg_code_bt.setEnabled(true);
				time = 60;
			}
		}
	};

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) MainApplication
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.findpsw_phone_ckb:
			// The clicked box always ends checked and the other unchecked, and the colours mark
			// which one is selected.
			findpsw_phone_ckb.setChecked(true);
			findpsw_phone_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_select));
			findpsw_email_ckb.setChecked(false);
			findpsw_email_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_no_select));
			break;
		case R.id.findpsw_email_ckb:
			findpsw_email_ckb.setChecked(true);
			findpsw_email_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_select));
			findpsw_phone_ckb.setChecked(false);
			findpsw_phone_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_no_select));
			break;
		case R.id.login:// 去到登录界面
		// Both ids send the same action code with no payload.
		case com.example.httpbase.R.id.back:
			this.dataHelp.sendAction(200001, null);
			break;
		case R.id.submit:
			if (check(false)) {
				bundle.putString("username", phone.getText().toString());
				bundle.putString("password", password.getText().toString());
				bundle.putString("regCode", reg_code.getText().toString());
				this.dataHelp.sendAction(SUBMIT, bundle);
			}
			break;
		case R.id.reg_code_bt:
			if (check(true)) {// 判断数据校验下
				// A separate local Bundle is used so the code request carries only its own keys
				// and leaves the submit bundle untouched.
				Bundle bundle = new Bundle();
				bundle.putString("username", phone.getText().toString());
				// Sends 0 when the phone box is checked and 1 otherwise, whatever the entered text
				// looks like.
				bundle.putString("regtype", findpsw_phone_ckb.isChecked()?"0":"1");// 0手机 1邮箱
				bundle.putString("optType", "30");
				this.dataHelp.sendAction(GET_REG_CODE, bundle);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 判断数据校验
	 */
	private boolean check(boolean onlyPhone) {

		boolean b = false;

		// The bar is built on the first call and reused afterwards, including by onDataChange.
		if (cueBar == null) {
			cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写",
					2000);
		}

		// The account passes if it is either a mobile number or an email. With onlyPhone true,
		// checking stops here, so a code request needs no password or code. Otherwise the password
		// must be 6 to 20 characters and the code must not be empty.
		if (!FileUtil.isMobileNO(phone.getText().toString()) &&
				!FileUtil.isEmail(phone.getText().toString())) {
			cueBar.setTitle("手机号/邮箱输入错误，请重新填写");
			cueBar.show();
		} else if(onlyPhone){
			b = true;
		} else if (password.getText().toString().length() < 6 || password
				.getText().toString().length() > 20) {
			cueBar.setTitle("密码为6到16位，请重新填写");
			cueBar.show();
		} else if (reg_code.getText().toString().length() < 1) {
			cueBar.setTitle("验证码输入错误，请重新填写");
			cueBar.show();
		} else{
			b = true;
		}

		return b;

	}
	private boolean check(){

		boolean b = false;
		if (!FileUtil.isMobileNO(phone.getText().toString())) {
		}else if (password.getText().toString().length() < 6 || password
				.getText().toString().length() > 20) {
		}else if (reg_code.getText().toString().length() < 1) {
		}else{
			b = true;
		}

		return b;

	}
}
