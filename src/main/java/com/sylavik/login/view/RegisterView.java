/*
 * Builds the registration screen from a layout, wires its clicks, and forwards user requests to a
 * BaseActivity.BaseDataHelp as numbered actions carrying Bundles. Two checkbox pairs behave as
 * exclusive toggles: person/company decides userType "2" or "3", and phone/email decides regType
 * "0" or "1". Requesting a code validates only the account field, then disables the code button
 * and runs a one-second countdown on handler. Submitting validates every field and sends REGISTER
 * with the shared bundle. init must run before anything else, and setDataHelp before any click
 * that sends an action.
 */
package com.sylavik.login.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RegisterView implements BaseView , OnClickListener{

	private EditText phone;
	private EditText reg_code;
	private EditText password;
	private CheckBox check;
	private TextView title;
	private ImageView back;
	private View view;
	public Handler handler ;
	private CookieBar cueBar;
	/**
	 * Receives every action this view sends; it stays null until setDataHelp is called.
	 */
	private BaseActivity.BaseDataHelp dataHelp;
	/**
	 * Reused for every submit; init seeds regType "0", and each submit overwrites the same keys
	 * rather than building a new Bundle.
	 */
	private Bundle bundle;
	/**
	 * Seconds left in the code-button countdown; run resets it to 60 once it reaches zero.
	 */
	private int time=60;
	private Button register_submit;
	private CheckBox person_login;
	private CheckBox company_login;
	private Button reg_code_bt;
	private CheckBox register_phone_ckb;
	private CheckBox register_email_ckb;
	private TextView agreement;

	/**
	 * Action codes passed to dataHelp.sendAction for submit, code request and agreement.
	 */
	public final static int REGISTER = 100002;
	public final static int GET_REG_CODE = 100003;
	public final static int GET_AGREEMENT = 100004;
	
	/**
	 * Each pass decrements time, shows it and re-posts itself 1000 ms later. Starting from 60, the
	 * first pass shows 59; once time reaches 0, the next pass re-enables the button and restores
	 * 60 instead of re-posting.
	 */
	Runnable run = new Runnable() {
		
		@Override
		public void run() {
			if (time > 0) {
				time--;
				reg_code_bt.setText(time+"秒重新获取");
				handler.postDelayed(this, 1000);
			}else{
				reg_code_bt.setText("重新获取");
				reg_code_bt.setEnabled(true);
				time = 60;
			}
		}
	};
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater layoutInflater, ViewGroup container) {
		// attachToRoot is false, so container only supplies layout parameters and the caller adds
		// the returned view.
		view = layoutInflater.inflate(R.layout.activity_register, container, false);
		register_submit = (Button) view.findViewById(R.id.register_submit);
		register_submit.setOnClickListener(this);
		reg_code_bt = (Button) view.findViewById(R.id.reg_code_bt);
		reg_code_bt.setOnClickListener(this);
		phone = (EditText) view.findViewById(R.id.user_name);
		reg_code = (EditText) view.findViewById(R.id.regcode);
		password = (EditText) view.findViewById(R.id.password);
		check = (CheckBox) view.findViewById(R.id.check);
		register_phone_ckb = (CheckBox) view.findViewById(R.id.register_phone_ckb);
		register_email_ckb = (CheckBox) view.findViewById(R.id.register_email_ckb);
		register_phone_ckb.setOnClickListener(this);
		register_email_ckb.setOnClickListener(this);
		
		person_login = (CheckBox) view.findViewById(R.id.person_login);
		person_login.setOnClickListener(this);
		company_login = (CheckBox) view.findViewById(R.id.company_login);
		company_login.setOnClickListener(this);
		bundle = new Bundle();
		//初始 手机注册
		bundle.putString("regType", "0");
		handler = new Handler();
		// back and title are looked up with IDs from other modules' R classes, so
		// activity_register must contain views with those IDs.
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("注册");
		agreement = (TextView) view.findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onDataChange(int type, Object date) {
		// Only type 500003 is handled, and its payload must be a String, which is shown in the cue
		// bar.
		switch (type) {
		case 500003:
			cueBar.setTitle((String) date);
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
		// Drops any pending countdown step; time and the button's enabled state are left as they
		// are.
		handler.removeCallbacks(run);
	}

	@Override
	public void onClick(View view) {
		// Hides the soft keyboard for every click before the click is handled.
		InputMethodManager im = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(password.getWindowToken(),0);
		switch (view.getId()) {
		// The login and back views both send action 200001.
		case R.id.login:
			dataHelp.sendAction(200001, null);
			break;
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		// Person and company act as a radio pair: the tapped one is checked and styled as
		// selected, and the other is cleared.
		case R.id.person_login:
			person_login.setChecked(true);
			person_login.setBackgroundResource(R.drawable.menu_checked);
			person_login.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_select));
			company_login.setChecked(false);
			company_login.setBackgroundResource(R.drawable.menu_no_checked);
			company_login.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_no_select));
			break;
		case R.id.company_login:
			company_login.setChecked(true);
			company_login.setBackgroundResource(R.drawable.menu_checked);
			company_login.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_select));
			person_login.setChecked(false);
			person_login.setBackgroundResource(R.drawable.menu_no_checked);
			person_login.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_no_select));
			break;
		case R.id.agreement:
			dataHelp.sendAction(GET_AGREEMENT, null);
			break;
		case R.id.reg_code_bt:
			// check(true) validates only the phone/email field, so a code can be requested before
			// a password is typed.
			if (check(true)) {
				Bundle regCodebundle = new Bundle();
				String userName = phone.getText().toString();
				regCodebundle.putString("username", userName);
				// regType is "0" for phone and "1" for email; optType is always "20" for this
				// request.
				regCodebundle.putString("regType",register_phone_ckb.isChecked()?"0":"1");
				regCodebundle.putString("optType","20");
				if (person_login.isChecked()) {
					regCodebundle.putString("userType","2");
				}else {
					regCodebundle.putString("userType","3");
				}
				dataHelp.sendAction(GET_REG_CODE, regCodebundle);
				// The button shows 60 and is disabled at once; handler.post then runs run on the
				// next loop pass, which changes the text to 59.
				reg_code_bt.setText("60秒重新获取");
				reg_code_bt.setEnabled(false);
				handler.post(run);
			}
			break;
		// Phone and email toggles are exclusive like the user-type pair, but only their text
		// colour changes.
		case R.id.register_phone_ckb:
			register_phone_ckb.setChecked(true);
			register_phone_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_select));
			register_email_ckb.setChecked(false);
			register_email_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_no_select));
			break;
		case R.id.register_email_ckb:
			register_email_ckb.setChecked(true);
			register_email_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_select));
			register_phone_ckb.setChecked(false);
			register_phone_ckb.setTextColor(MainApplication.getContext().getResources().getColor(R.color.menu_no_select));
		break;
		case R.id.register_submit:
			if (check(false)) {
				// Writes into the shared bundle, so the regType seeded in init is replaced with
				// the current toggle state.
				bundle.putString("username", phone.getText().toString());
				bundle.putString("password", password.getText().toString());
				bundle.putString("regCode", reg_code.getText().toString());
				bundle.putString("userType", person_login.isChecked()?"2":"3");
				bundle.putString("regType",register_phone_ckb.isChecked()?"0":"1");
				dataHelp.sendAction(REGISTER, bundle);
			}
			break;
		}
	}
	
	/**
	 * Shows the message for the first failing rule and returns false, or returns true once all
	 * rules pass. With isReg true it stops after the account checks. The account must match the
	 * selected toggle; if neither toggle is checked, it must be either a mobile number or an email
	 * address. Password length must be within 6..20 inclusive, so 5 and 21 fail and 20 passes. The
	 * code must be non-empty, and the agreement box must be checked.
	 */
	private boolean check(boolean isReg){
		// The cue bar is created on the first validation and then reused by onDataChange.
		if (cueBar == null) {
			cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写",2000);
		}
			if ((register_phone_ckb.isChecked()&&!FileUtil.isMobileNO(phone.getText().toString()))||
					(register_email_ckb.isChecked()&&!FileUtil.isEmail(phone.getText().toString()))) {
				cueBar.setTitle("手机号/邮箱输入错误，请重新填写");
				cueBar.show();
			}else if (!FileUtil.isMobileNO(phone.getText().toString()) && 
					!FileUtil.isEmail(phone.getText().toString())) {
				cueBar.setTitle("手机号/邮箱输入错误，请重新填写");
				cueBar.show();
			}else if (isReg) {
				return true;
			}else if (password.getText().toString().length() < 6 || password.getText().toString().length() > 20) {
				cueBar.setTitle("密码为6到16位，请重新填写");
				cueBar.show();
			}else if (reg_code.getText().toString().length() <1) {
				cueBar.setTitle("验证码输入错误，请重新填写");
				cueBar.show();
			}else if (!check.isChecked()) {
				cueBar.setTitle("请同意用户协议");
				cueBar.show();
			}else{
				return true;
			}
		return false;
	}

	private boolean check() {
		return FileUtil.isMobileNO(phone.getText().toString())
				&& password.getText().toString().length() >= 6 && password.getText().toString().length() <= 20
				&& reg_code.getText().toString().length() >= 1;
	}
}
