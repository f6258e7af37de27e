/*
 * Edits one profile field, either the nickname or the email, in a single text box. The owner first
 * hands over the user record with GET_USER_INFO, then picks the field with EDIT_NAME or
 * EDIT_EMAIL, which records editType and loads the current value from that record. The submit
 * button writes the edited text back into the same record and raises the matching action with no
 * payload. Emails are validated by check before being written.
 */
package com.sylavik.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.util.FileUtil;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentLinearLayout;

public class UserInfoEditView implements BaseView,OnClickListener{
	
	/**
	 * These serve as values of editType and as action codes; EDIT_NAME and EDIT_EMAIL are sent
	 * back as the action on submit.
	 */
	public static final int EDIT_NAME=300001;
	public static final int EDIT_EMAIL=300003;
	public static final int EDIT_NAME_ERROR=300005;
	public static final int GET_USER_INFO=300004;
	public static final int EDIT_NAME_EMAIL=300006;
	

	private View view;
	private BaseDataHelp dataHelp;
	private TextView title;
	private TextView type;
	private ImageView back;
	private EditText edit;
	
	private EditText username;//用户名
	private EditText regCode;//验证码
	private PercentLinearLayout editPhoneOrEmailLayout;
	private Button getRegCode;//获取验证码
	private Button submit;
	private Button right_button;
	
	/**
	 * Set only by GET_USER_INFO. The EDIT cases and submit dereference it, so it must arrive
	 * before them.
	 */
	private UserInfoResponse userInfo;
	private Handler handler;
	private int time=0;
	private CookieBar cueBar;
	/**
	 * Stays 0 until an EDIT case sets it, and while it is 0 the submit button does nothing.
	 */
	private int editType;
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		
		view = inflater.inflate(R.layout.activity_userinfo_edit, container,false);
		initView();

		handler = new Handler();
	}

	/**
	 * The lint suppression covers setBackground, which needs a newer API level than the older
	 * setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	private void initView() {

		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		type = (TextView) view.findViewById(R.id.type);
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		edit = (EditText) view.findViewById(R.id.edit);
		username = (EditText) view.findViewById(R.id.username);
		regCode = (EditText) view.findViewById(R.id.regCode);
		editPhoneOrEmailLayout = (PercentLinearLayout) view
				.findViewById(R.id.editPhoneOrEmailLayout);
		getRegCode = (Button) view.findViewById(R.id.getRegCode);
		right_button = (Button) view.findViewById(com.example.httpbase.R.id.right_button);
		right_button.setBackground(null);
		right_button.setText("提交");
		right_button.setVisibility(View.VISIBLE);
		right_button.setOnClickListener(this);
		getRegCode.setOnClickListener(this);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		// Made once with a default message and reused; check replaces its title before showing it.
		cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号输入错误，请重新填写", 2000);
	}

	@Override
	public void setDataHelp(BaseDataHelp baseDataHelp) {
		dataHelp = baseDataHelp;
	}

	@Override
	public void onDataChange(int flag, Object obj) {
		switch (flag) {
		
		case EDIT_NAME:
			editType=EDIT_NAME;
			edit.setVisibility(View.VISIBLE);
			title.setText("我的昵称");
			edit.setText(userInfo.nickname==null?"":userInfo.nickname);
			type.setText("昵称");
			break;
			
		case EDIT_EMAIL:
			editType=EDIT_EMAIL;
			edit.setVisibility(View.VISIBLE);
			edit.setText(userInfo.email==null?"":userInfo.email);
			edit.setHint("邮箱");
			title.setText("我的邮箱");
			type.setText("邮箱");
			break;
			
		case GET_USER_INFO:
			userInfo=(UserInfoResponse)obj;
			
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
		InputMethodManager imm = (InputMethodManager) MainApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard on every click before dispatching. The window token taken from
		// username applies to the whole window the field is in.
		imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
		switch (v.getId()) {
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
			
		case com.example.httpbase.R.id.right_button:
			
			switch (editType) {
			case EDIT_NAME:
				
				// The action carries no value; the edited text is stored only in userInfo.
				userInfo.nickname=edit.getText().toString();
				dataHelp.sendAction(EDIT_NAME, null);
				
				break;
			case EDIT_EMAIL:
				
				if(check()){
					// The email is written only after check passes, so a rejected address leaves
					// userInfo unchanged.
					userInfo.email=edit.getText().toString();

					dataHelp.sendAction(EDIT_EMAIL, null);
				}
				
				break;

			default:
				break;
			}
			
			
			break;
			
		default:
			break;
		}
	}
	
	
	private boolean check(){
		boolean check=true;

		// Only the email case is validated, through FileUtil.isEmail. On failure the message is
		// shown and returning false keeps the field from being saved.
		if(editType==EDIT_EMAIL&&!(FileUtil.isEmail(edit.getText().toString()))){
			cueBar.setTitle("邮箱输入错误，请重新填写");
			cueBar.show();
			check=false;
		}
		return check;
	}
}
