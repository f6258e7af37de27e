/*
 * Presents the signed-in user's profile screen and turns taps into action codes for the hosting
 * activity. init inflates the layout and wires the rows, and setDataHelp must supply the
 * BaseDataHelp before any tap or restart, since every outgoing action goes through it. Incoming
 * results arrive in onDataChange, which fills the fields from a UserInfoResponse or shows upload
 * feedback. A picked avatar travels through the static ImageCheck.checkedBitmap: onReStartV asks
 * for an upload when it is set, the success case displays it, and onDestroyV clears it.
 */
package com.sylavik.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.view.CookieBar;
import com.sylavik.view.CustomShapeImageView;
import com.sylavik.view.PercentRelativeLayout;
import com.yun.imagecheck.ImageCheck;
import com.yun.imageloader.ImageLoader;

public class UserInfoView implements BaseView,View.OnClickListener{
	 private View view;
	 /**
	  * The GO_TO_* and UP_LOAD_USER_IMAGE codes leave through dataHelp.sendAction, while
	  * GET_USER_INFO and the two UP_LOAD_USER_IMAGE_* codes arrive in onDataChange.
	  */
	 public static final int GET_USER_INFO=300001;
	 public static final int GO_TO_EDIT_NAME=300002;
	 public static final int GO_TO_EDIT_EMAIL=300003;
	 public static final int UP_LOAD_USER_IMAGE_ERROR=400001;
	 public static final int UP_LOAD_USER_IMAGE_SUCCESS=400002;
	 public static final int GO_TO_EDIT_IMAGE=300005;
	 public static final int UP_LOAD_USER_IMAGE=300006;
	 private TextView title;
	 private UserInfoResponse userInfo;
	 private TextView name;
	 private TextView phone;
	 private TextView username;
	 private TextView email;
	 private PercentRelativeLayout imageLayout,nameLayout,emailLayout;
	 private BaseActivity.BaseDataHelp dataHelp;
	 private ImageView back;
	 private CustomShapeImageView userImage;
	 private CookieBar cueBar;

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater layoutInflater, ViewGroup parent) {
		// attachToRoot is false, so the caller must add the view obtained from getView itself.
		view=layoutInflater.inflate(R.layout.activity_userinfo, parent,false);
		initView();
	}
	private void initView(){
		title=(TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("个人信息");
		back=(ImageView)view.findViewById(R.id.back);
		back.setOnClickListener(this);
		imageLayout=(PercentRelativeLayout) view.findViewById(R.id.image_layout);
		nameLayout=(PercentRelativeLayout) view.findViewById(R.id.name_layout);
		emailLayout=(PercentRelativeLayout) view.findViewById(R.id.email_layout);
		userImage=(CustomShapeImageView) view.findViewById(R.id.user_image);
		name=(TextView) view.findViewById(R.id.name);
		phone=(TextView) view.findViewById(R.id.phone);
		email=(TextView) view.findViewById(R.id.email);
		username=(TextView) view.findViewById(R.id.username);
		nameLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
		
	}
	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp=dataHelp;

	}

	@Override
	public void onDataChange(int TYPE, Object data) {
		// The bar is built once and reused; each case below replaces its default text with
		// setTitle before show.
		if(cueBar==null){
			cueBar = CookieBar.make(MainApplication.getContext(),view, "手机号输入错误，请重新填写", 2000);
		}
		switch (TYPE) {
		case GET_USER_INFO:
			userImage.setBackgroundDrawable(null);
			userInfo=(UserInfoResponse) data;
			// Null or empty values show the placeholder, so a nickname of "" reads as unset rather
			// than blank; the trailing spaces pad the text in both branches.
			name.setText(userInfo.nickname!=null&&userInfo.nickname.length()>=1?userInfo.nickname+"   ":"未设置     ");
			email.setText(userInfo.email!=null&&userInfo.email.length()>=1?userInfo.email+"   ":"未设置     ");
			phone.setText(userInfo.phone!=null&&userInfo.phone.length()>=1?userInfo.phone+"   ":"未设置     ");
			username.setText(userInfo.username+"   ");
			ImageLoader imageLoader=ImageLoader.getInstance(MainApplication.getContext());
			// The default head drawable is shown while loading and used when no image can be
			// fetched.
			imageLoader.load(userImage, userInfo.head_img,R.drawable.bg_default_head, true,MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_head));
			break;
		case UP_LOAD_USER_IMAGE_ERROR:
			cueBar.setTitle((String)data);
			cueBar.show();
			break;
		case UP_LOAD_USER_IMAGE_SUCCESS:
			cueBar.setTitle((String)data);
			cueBar.show();
			// Displays the bitmap held by ImageCheck directly instead of reloading from the
			// server.
			userImage.setImageBitmap(ImageCheck.checkedBitmap);
			break;
		}
	}

	@Override
	public void onDestroyV() {
       // Clearing the static bitmap stops a later restart from uploading the same picture again.
       ImageCheck.checkedBitmap=null;
	}

	@Override
	public void onStopV() {
	}
	@Override
	public void onReStartV() {
		// The bar is rebuilt on every restart against the current view.
		cueBar = CookieBar.make(MainApplication.getContext(),view, "手机号输入错误，请重新填写", 2000);
		// a picked image is waiting to be uploaded
		if(ImageCheck.checkedBitmap!=null){
			// The upload result comes back later as UP_LOAD_USER_IMAGE_ERROR or
			// UP_LOAD_USER_IMAGE_SUCCESS with a message string.
			dataHelp.sendAction(UserInfoView.UP_LOAD_USER_IMAGE, null);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_layout:
			dataHelp.sendAction(UserInfoView.GO_TO_EDIT_IMAGE, null);
			break;
		case R.id.name_layout:
			dataHelp.sendAction(UserInfoView.GO_TO_EDIT_NAME, null);
			break;
		case R.id.email_layout:
			dataHelp.sendAction(UserInfoView.GO_TO_EDIT_EMAIL, null);
			break;
		case R.id.back:
			// Back sends the raw code 200001, the same code UserView sends for its back button.
			dataHelp.sendAction(200001, null);
			break;
		}
	}
}
