/*
 * Builds the member-centre screen: a header with avatar and nickname, navigation rows, a
 * push-notification switch and a logout entry. init reads the cached user from the Constant
 * singleton to fill the header and to decide whether the enterprise row appears. Each tap is
 * translated in onClick into an action code sent through the BaseDataHelp given by setDataHelp,
 * which must be set before the first tap. The switch keeps Constant's receive flag and the
 * PushManager service in step. onDataChange handles two incoming codes, one showing a message and
 * one refreshing the header after the cached user changes.
 */
package com.sylavik.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.view.CookieBar;
import com.sylavik.view.CustomShapeImageView;
import com.sylavik.view.PercentRelativeLayout;
import com.yun.imageloader.ImageLoader;

public class UserView implements BaseView,View.OnClickListener{
	private View view;
	/**
	 * Outgoing action codes passed to dataHelp.sendAction from onClick; their values do not
	 * overlap the UserInfoView codes.
	 */
	public static final int GO_TO_ADDRESS=10001;
	public static final int GO_TO_USER_INFO=10002;
	public static final int GO_TO_EDIT_PASSWORD=10003;
	public static final int GO_TO_MY_COMMENT=10004;
	public static final int LOGOUT=10005;
	public static final int GO_TO_MYCOLLECT=10006;
	public static final int GO_TO_MYORDER=10007;
	private BaseActivity.BaseDataHelp dataHelp;
	private PercentRelativeLayout receiving_address,my_order,my_collection,my_comment,edit_pw,enterprise_data_rl;
	private ImageView back;
	private TextView title,logout,user_name;
	private CustomShapeImageView user_image;
	private Switch open;
	private CookieBar cueBar;
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater layoutInflater, ViewGroup parent) {
		view=layoutInflater.inflate(R.layout.activity_user, parent,false);
		back=(ImageView)view.findViewById(R.id.back);
		back.setOnClickListener(this);
		title=(TextView)view.findViewById(com.lib.umshare.R.id.title);
		title.setText("会员中心");
		user_image=(CustomShapeImageView)view.findViewById(R.id.user_image);
		user_image.setOnClickListener(this);
		user_name=(TextView)view.findViewById(R.id.user_name);
		// With no cached user the avatar and name keep whatever the layout defines.
		if(Constant.getInstance().userInfo!=null){
			ImageLoader.getInstance(MainApplication.getContext()).load(user_image, Constant.getInstance().userInfo.head_img, R.drawable.bg_default_head, true,MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default_head));
			// Only a null nickname gets the placeholder; an empty string is shown as is, unlike
			// the check in UserInfoView.
			user_name.setText(Constant.getInstance().userInfo.nickname==null?"未设置":Constant.getInstance().userInfo.nickname);
		}
		receiving_address=(PercentRelativeLayout)view.findViewById(R.id.receiving_address);
		receiving_address.setOnClickListener(this);
		my_order=(PercentRelativeLayout)view.findViewById(R.id.my_order);
		my_order.setOnClickListener(this);
		my_collection=(PercentRelativeLayout)view.findViewById(R.id.my_collection);
		my_collection.setOnClickListener(this);
		my_comment=(PercentRelativeLayout)view.findViewById(R.id.my_comment);
		my_comment.setOnClickListener(this);
		edit_pw=(PercentRelativeLayout)view.findViewById(R.id.edit_pw);
		edit_pw.setOnClickListener(this);
		enterprise_data_rl=(PercentRelativeLayout)view.findViewById(R.id.enterprise_data_rl);
		// enterprise data entry only for users of type 3
		if(Constant.getInstance().userInfo!=null&&Constant.getInstance().userInfo.type==3){
			enterprise_data_rl.setVisibility(View.VISIBLE);
			// The click listener is registered only in this branch, so the row reacts only for
			// type 3 users.
			enterprise_data_rl.setOnClickListener(this);
		}
		open=(Switch)view.findViewById(R.id.open);
		// The initial state is set before the listener is attached, so restoring the stored flag
		// does not start or stop the push service.
		open.setChecked(Constant.getInstance().getReceive());
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
		@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Initialising only when the stored flag is false avoids starting the push
					// service a second time when it already runs.
					if (!Constant.getInstance().getReceive()) {
						PushManager.getInstance().initialize(MainApplication.getContext());
						Constant.getInstance().setReceive(true);
					}
				} else {
					// The flag is cleared before the service stops, so the next launch reads the
					// switch as off.
					Constant.getInstance().setReceive(false);
					PushManager.getInstance().stopService(MainApplication.getContext());
				}
			}
		});
		logout=(TextView)view.findViewById(R.id.logout);
		logout.setOnClickListener(this);
		logout.setClickable(true);
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp=dataHelp;
	}

	@Override
	public void onDataChange(int TYPE, Object data) {
		switch (TYPE) {
		// 500003 expects a String in data and shows it in the cue bar.
		case 500003:
			cueBar.setTitle((String)data);
			cueBar.show();
			break;
			case 500004:
				// 500004 carries no data; it re-reads the cached user, for example after the
				// profile screen changes the nickname or avatar.
				if(Constant.getInstance().userInfo!=null){
					ImageLoader.getInstance(MainApplication.getContext()).load(user_image, Constant.getInstance().userInfo.head_img, R.drawable.bg_default_head, true,MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default_head));
					user_name.setText(Constant.getInstance().userInfo.nickname==null?"未设置":Constant.getInstance().userInfo.nickname);
				}
				break;}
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
		switch (v.getId()) {
		case R.id.user_image:
			dataHelp.sendAction(UserView.GO_TO_USER_INFO, null);
			break;
		case R.id.my_order:
			dataHelp.sendAction(UserView.GO_TO_MYORDER, null);
			break;
		case R.id.enterprise_data_rl:
			
			// The enterprise row sends the raw code 400049 rather than a named constant.
			dataHelp.sendAction(400049, null);
			break;
		case R.id.my_collection:
			dataHelp.sendAction(UserView.GO_TO_MYCOLLECT, null);
			break;
		case R.id.my_comment:
			dataHelp.sendAction(UserView.GO_TO_MY_COMMENT, null);
			break;
		case R.id.receiving_address:
			dataHelp.sendAction(UserView.GO_TO_ADDRESS, null);
			break;
		case R.id.edit_pw:
			dataHelp.sendAction(UserView.GO_TO_EDIT_PASSWORD, null);
			break;
		case R.id.logout:
			dataHelp.sendAction(UserView.LOGOUT, null);
			break;
		case R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		}
		
	}

}
