/*
 * Shows the entry list screen. init inflates the layout, embeds a BaseListView in the content
 * container, and wires the back button and a pop-up menu that holds search and publish entries.
 * Taps become actions sent through the BaseDataHelp, and setDataHelp also passes that helper on to
 * the embedded list, so init must run before setDataHelp. onReStartV shows a one-time success
 * message when the shared Constant flag reports a new post.
 */
package com.sylavik.selloffer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.view.BaseListView;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentLinearLayout;
import com.sylavik.view.PercentRelativeLayout;

public class SellOfferListView implements BaseView, View.OnClickListener{

	View view;
	private ImageView back;
	private TextView title;
	public BaseListView baseListView;
	private CookieBar cueBar;
	private BaseActivity.BaseDataHelp dataHelp;
	private LinearLayout content;
	
	private Button more_bt;
	private PercentLinearLayout more_layout;
	private PercentLinearLayout search_layout;
	private PercentLinearLayout publish_sell_layout;
	private PercentLinearLayout publish_offer_layout;
	/**
	 * A layer shown and hidden together with the menu; tapping it closes both.
	 */
	private PercentRelativeLayout temp;

	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) { 
		view = inflater.inflate(R.layout.activity_sell_offer_list, container, false);
		back = (ImageView) view.findViewById(R.id.back);
		title = (TextView) view.findViewById(R.id.title);
		title.setText("供求信息");
		back.setOnClickListener(this);
		
		content   = (LinearLayout) view.findViewById(R.id.content);
		
		more_bt = (Button) view.findViewById(R.id.more_bt);
		more_bt.setOnClickListener(this);
		
		more_layout = (PercentLinearLayout) view.findViewById(R.id.more_layout);
		search_layout = (PercentLinearLayout) view.findViewById(R.id.search_layout);
		publish_sell_layout = (PercentLinearLayout) view.findViewById(R.id.publish_sell_layout);
		publish_offer_layout = (PercentLinearLayout) view.findViewById(R.id.publish_offer_layout);
		
		search_layout.setOnClickListener(this);
		publish_sell_layout.setOnClickListener(this);
		publish_offer_layout.setOnClickListener(this);
		
		temp = (PercentRelativeLayout) view.findViewById(R.id.temp);
		temp.setOnClickListener(this);
		
		
		// The initial text is replaced with '发布成功' before the only show call, which is in
		// onReStartV.
		cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写", 2000);
		
		
		// The list is created by reflection. If either exception is caught it is only printed, and
		// baseListView stays null for setDataHelp and getAdapter.
		try {
			baseListView = BaseListView.class.newInstance();
			baseListView.init(inflater, container);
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
	public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.back:
    		dataHelp.sendAction(200001, null);
    		break;
    	case R.id.more_bt:
    		// Each view flips its own visibility, so the menu and the layer stay in step only if
    		// they start in the same state. Every other path hides both of them.
    		temp.setVisibility(temp.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    		more_layout.setVisibility(more_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    		break;
    	case R.id.search_layout:
    		dataHelp.sendAction(GO_TO_SEARCH, null);
    		more_layout.setVisibility(View.GONE);
			temp.setVisibility(View.GONE);
    		break;
    	case R.id.publish_sell_layout:
    		// Both publish entries send GO_TO_SEND and are told apart by the string: '10' from the
    		// sell layout and '20' from the offer layout. After sending, each closes the menu.
    		dataHelp.sendAction(GO_TO_SEND, "10");
	    	more_layout.setVisibility(View.GONE);
	    	temp.setVisibility(View.GONE);
    		break;
    	case R.id.publish_offer_layout:
    		dataHelp.sendAction(GO_TO_SEND, "20");
	    	more_layout.setVisibility(View.GONE);
	    	temp.setVisibility(View.GONE);
    		break;
    	// Tapping the layer outside the menu closes both without sending any action.
    	case R.id.temp:
    		more_layout.setVisibility(View.GONE);
    		temp.setVisibility(View.GONE);
    		break;
		default:
			break;
    	}
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
		baseListView.setDataHelp(dataHelp);
	}

	@Override
	public void onDataChange(int action, Object data) {

	}

	@Override
	public void onDestroyV() {

	}

	@Override
	public void onStopV() {

	}

	@Override
	public void onReStartV() {
		// The flag is reset before the message is shown, so the message appears once for each time
		// isADD is set.
		if(Constant.getInstance().isADD){
    		Constant.getInstance().isADD = false;
    		cueBar.setTitle("发布成功");
    		cueBar.show();
    	}

	}
	
	/**
	 * Delegates to the embedded list, so it needs init to have created that list.
	 */
	public Adapter getAdapter(){
		return baseListView.getAdapter();
	}
	
	/**
	 * Action codes that the menu entries send to the host.
	 */
	public static final int GO_TO_SEARCH = 40001;
	public static final int GO_TO_SEND = 40002;

}
