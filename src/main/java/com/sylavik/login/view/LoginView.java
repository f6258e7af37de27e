/*
 * Shows the login form and fills it from the last saved user in Constant. On a valid login click
 * it sends the account and password to the activity as LOGIN. Register and forgot-password clicks
 * only send GO_TO_REGISTER or GO_TO_FIND_PASSWORD with no data, leaving navigation to the
 * activity. A single CookieBar is made in init and reused for every message, including code 500003
 * from onDataChange and the one-time registration notice in onReStartV.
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
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.view.CookieBar;

public class LoginView implements android.view.View.OnClickListener,
		BaseView {
	public static final int LOGIN = 100001;//登录

	public static final int GO_TO_REGISTER = 300001;//去注册
	public static final int GO_TO_FIND_PASSWORD = 300002;//去找回密码
	
	private TextView title;
	private ImageView back;
	private View view;
	private EditText user_name;
	private Button register;
	private Button login;
	private EditText password;
	private TextView forget_password;
	
	private CookieBar cueBar;

	private BaseActivity.BaseDataHelp dataHelp;

	/**
	 * 获取布局
	 * 
	 * */
	@Override
	public View getView() {

		return view;
	}

	/**
	 * 初始化
	 * **/
	@Override
	public void init(LayoutInflater inflater, ViewGroup viewGroup) {
		view = inflater.inflate(R.layout.activity_login, viewGroup, false);
		user_name= (EditText) view.findViewById(R.id.user_name);//账号
		password= (EditText) view.findViewById(R.id.password);//密码
		
		register= (Button) view.findViewById(R.id.register);//注册
		login= (Button) view.findViewById(R.id.login);//登录
		forget_password= (TextView) view.findViewById(R.id.forget_password);//忘记密码
		
		login.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		register.setOnClickListener(this);
		
		// This must be created before the check call below, which sets the bar's title even when
		// it does not show it.
		cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写", 2000);
		if(Constant.getInstance().getLastUser()!=null){
			user_name.setText(Constant.getInstance().getLastUser().userName);
			// A null saved password is shown as an empty field.
			password.setText((Constant.getInstance().getLastUser().passWord!=null?Constant.getInstance().getLastUser().passWord:""));
			// Validates without showing a message; when the saved account would pass, the login
			// button is coloured with cookiebar_color as a cue.
			if(check(false))
				login.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.cookiebar_color));
		}
		
		back=(ImageView) view.findViewById(com.example.httpbase.R.id.back);//返回
		back.setOnClickListener(this);
		title=(TextView) view.findViewById(com.lib.umshare.R.id.title);//标题
		title.setText("登录");
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	/**
	 * 数据更新
	 * **/
	@Override
	public void onDataChange(int which, Object data) {
		switch (which) {
		case 500003:
			cueBar.setTitle((String)data);
			cueBar.show();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Activity delete
	 * 
	 * Activity销毁前
	 * **/
	@Override
	public void onDestroyV() {
		
	}

	/**
	 * Activity stop
	 * **/
	@Override
	public void onStopV() {
		
	}
	
	/**
	 * Activity显示前
	 * 
	 * Activity返回到前台
	 * **/
	@Override
	public void onReStartV() {
		// Runs each time the activity returns, so a change of the saved user, or its removal, is
		// reflected in the fields.
		if(Constant.getInstance().getLastUser()!=null){
			user_name.setText(Constant.getInstance().getLastUser().userName);
			password.setText(Constant.getInstance().getLastUser().passWord);
		}else{
			user_name.setText("");
			password.setText("");
		}
		if(Constant.getInstance().isRegisterSuccess){
			// The flag is cleared before the notice is shown, so the success message appears only
			// once per registration.
			Constant.getInstance().isRegisterSuccess = false;
			cueBar.setTitle("注册成功");
			cueBar.show();
		}
	}
	
	private boolean check(boolean isShow){
		boolean b=false;
		// The username must be a mobile number or an email, while the password here only has to be
		// non-empty. The bar's title is set either way, but the bar is shown only when isShow is
		// true.
		if(!FileUtil.isMobileNO(user_name.getText().toString())&&!FileUtil.isEmail(user_name.getText().toString())){
			cueBar.setTitle("用户名格式错误，请重新填写");
			if(isShow)
				cueBar.show();
		} else if (password.getText().toString().length() < 1) {
			cueBar.setTitle("密码为6到16位，请重新填写");
			if(isShow)
				cueBar.show();
		} else {// ok
			b = true;
		}
		
		return b;
	}

	/**
	 * view click event
	 * */
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(password.getWindowToken(),0);
		switch (v.getId()) {
		case R.id.login:// 登录

			// A fresh Bundle is built on each valid click and holds only username and password, as
			// typed.
			if (check(true)) {// 登录
				Bundle bundle= new Bundle();
				bundle.putString("username", user_name.getText().toString());
				bundle.putString("password", password.getText().toString());
				this.dataHelp.sendAction(LOGIN, bundle);
			}
			break;
		case R.id.register:// 注册
			this.dataHelp.sendAction(GO_TO_REGISTER, null);
			break;
		case R.id.forget_password:// 忘记密码
			this.dataHelp.sendAction(GO_TO_FIND_PASSWORD, null);
			break;
		case com.example.httpbase.R.id.back:// 返回
			this.dataHelp.sendAction(200001, null);
			break;
		default:
			break;
		}
	}

}
