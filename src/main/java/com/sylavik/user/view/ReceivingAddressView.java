/*
 * Builds the receiving-address screen as a frame around a nested BaseListView, which handles the
 * list itself. init creates and embeds the list, then setDataHelp passes the same data helper to
 * it, so the list and this frame report to one owner. This view itself only raises the add and
 * back actions and shows delete errors.
 */
package com.sylavik.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.BaseListView;
import com.sylavik.view.CookieBar;

public class ReceivingAddressView implements BaseView,OnClickListener{
	public static final int GO_TO_ADD_RECEIVING=100001;
	public static final int DEL_ADDRESS=100002;
	public static final int DEL_ADDRESS_ERROR=100003;
	
	private View view;
	private Button add;
	private TextView title;
	/**
	 * Public so the owner can drive the nested list directly.
	 */
	public BaseListView baseListView;
	private LinearLayout content;
	private ImageView back;
	
	private BaseActivity.BaseDataHelp dataHelp;
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_receiving_address, container, false);
		back=(ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		add = (Button) view.findViewById(R.id.add);
		add.setOnClickListener(this);
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("收货地址");
		content = (LinearLayout) view.findViewById(R.id.content);
		try {
			// Created by reflection through its no-argument constructor. If that throws, the
			// exception is only printed, baseListView stays null and no list is embedded.
			baseListView = BaseListView.class.newInstance();
			baseListView.init(inflater, container);
			// The list's view is placed inside content, and its own header and right button are
			// then hidden, leaving this screen's title bar and add button.
			content.addView(baseListView.getView());
			
			baseListView.dismissHead();
			
			baseListView.setRightButtonGone();
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setDataHelp(BaseDataHelp baseDataHelp) {
		dataHelp = baseDataHelp;
		// Needs init to have run first, since baseListView is created there.
		baseListView.setDataHelp(baseDataHelp);
	}

	@Override
	public void onDataChange(int flag, Object obj) {
		// Only delete errors are handled here. Other flags, DEL_ADDRESS among them, fall through
		// to default.
		switch (flag) {
		
		case DEL_ADDRESS_ERROR:
			CookieBar cookieBar=CookieBar.make(MainApplication.getContext(), view.getRootView(), (String)obj, 2000);
			cookieBar.show();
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
		switch (v.getId()) {
		case R.id.add:
			
			dataHelp.sendAction(GO_TO_ADD_RECEIVING, null);
			break;

		case com.example.httpbase.R.id.back:
			
			dataHelp.sendAction(200001, null);
			break;
			
		default:
			break;
		}
	}

}
