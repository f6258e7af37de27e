/*
 * Shows the detail screen for one entry. init inflates the layout, wires the buttons to onClick
 * and configures the WebView. The host then pushes data through onDataChange and receives user
 * actions through the BaseDataHelp given to setDataHelp. Action 500004 stores the
 * SellOfferDetailModel that onClick later reads for collect and call, builds an image carousel
 * from its comma-separated urls and loads its HTML content. createShareAlert must run before the
 * share button is tapped, because only that method creates the dialog.
 */
package com.sylavik.selloffer.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.AdModel;
import com.sylavik.selloffer.model.SellOfferDetailModel;
import com.sylavik.util.WebViewSetting;
import com.sylavik.view.AdView;
import com.sylavik.view.CookieBar;
import com.sylavik.view.ShareAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SellOfferDetailView implements BaseView, View.OnClickListener{

	View view;
	private ImageView back;
	private TextView title;
	private ImageView share;
	private ImageView collect;
	private ImageView call;
	private CookieBar cueBar;
	private BaseActivity.BaseDataHelp dataHelp;
	
	/**
	 * Action codes shared with the host. SET_TYPE chooses the screen title. COLLECT is sent when
	 * the collect button is tapped and is received back to change the icon.
	 */
	public static final int SET_TYPE = 10001;
	public static final int COLLECT = 10002;
	private ViewStub adViewStub;
	private AdView adView;

	private TextView comment;
	private Button submit;
	
	private TextView tel;
	private TextView address;
	private WebView detail_webview;
	private EditText comment_text;
	private TextView title_name;
	private TextView name;
	
	private boolean isCollect = false;
	private List<AdModel> adModels;

	private ShareAlertDialog shareAlertDialog;
	
	
	
	@Override
	public View getView() {
		return view;
	}

	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_sell_offer_detail, container, false);
		back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) view.findViewById(R.id.title);
		
		
		// Built once with a blank title; action 500003 sets the real text before each show.
		cueBar = CookieBar.make(MainApplication.getContext(), view, " ", 2000);
		
		adViewStub = (ViewStub) view.findViewById(R.id.adViewStub);
		
		share = (ImageView) view.findViewById(R.id.share);
		share.setOnClickListener(this);
		// Share starts hidden, and nothing in this class makes it visible again.
		share.setVisibility(View.GONE);
		
		collect = (ImageView) view.findViewById(R.id.collect);
		collect.setOnClickListener(this);
		
		call = (ImageView) view.findViewById(R.id.call);
		call.setOnClickListener(this);
		
		submit  = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		
		title_name = (TextView) view.findViewById(R.id.title_name);
		name = (TextView) view.findViewById(R.id.name);
		tel = (TextView) view.findViewById(R.id.tel);
		comment = (TextView) view.findViewById(R.id.comment);
		comment.setOnClickListener(this);
		address = (TextView) view.findViewById(R.id.address);
		
		detail_webview = (WebView) view.findViewById(R.id.detail_webview);
		
		comment_text = (EditText) view.findViewById(R.id.comment_text);
		
		
		
		WebSettings webSettings = detail_webview.getSettings();
        /** 设定是否支持JavaScript脚本语言，默认为false */
        webSettings.setJavaScriptEnabled(true);
        /** 调整图片至适合的大小 */
        webSettings.setUseWideViewPort(true); // 适应分辨率
        // SINGLE_COLUMN:适应屏幕，内容将自动缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebViewSetting.setWebView(detail_webview);
	}

    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.submit:
    		// Empty input is not sent; a separate temporary cookie bar asks for text instead.
    		// After a send the field is cleared, so a second tap does not submit the same text
    		// again.
    		if(comment_text.getText().toString().length() > 0){
    			dataHelp.sendAction(SUBMIT_COMMENT, comment_text.getText().toString());
    			comment_text.setText("");
    		}
    		else{
    			CookieBar cookiebar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请输入内容后提交", 2000);
    			cookiebar.show();
    		}
    		break;
    	case R.id.comment:
    		dataHelp.sendAction(GO_TO_COMMENT, null);
    		break;
		case R.id.share:
			shareAlertDialog.show();
			break;
    	case R.id.collect:
    		// Collect and call read the model stored by action 500004, so they rely on that data
    		// having arrived first.
    		dataHelp.sendAction(COLLECT, sellOfferDetailModel.id);
    		break;
    	case R.id.call:
    		dataHelp.sendAction(500006, sellOfferDetailModel.tel);
    		break;
    	case R.id.back:
    		dataHelp.sendAction(200001, null);
    		break;
    	default:
    		break;
    	}
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp; 
	}

	@Override
	public void onDataChange(int action, Object data) {
		switch (action) {
		case SET_TYPE:
			// The data is parsed as an int: 10 selects '供应详情' and any other number selects '求购详情'.
			// A value that is not a number throws NumberFormatException.
			if ( Integer.parseInt(data.toString()) == 10) {
				title.setText("供应详情");
			} else {
				title.setText("求购详情");
			}
			break;
		case COLLECT:
			// Changes the local flag and the icon without sending any request. The action is
			// ignored until a model has arrived. Any non-zero flag counts as collected and is set
			// back to 0.
			if(sellOfferDetailModel != null){
				if(sellOfferDetailModel.flag == 0){
					sellOfferDetailModel.flag = 1;
					collect.setImageResource(R.drawable.collect_check_icon);
				}
				else{
					sellOfferDetailModel.flag = 0;
					collect.setImageResource(R.drawable.collect_icon);
				}
				
			}
			break;
		case 500003:
			// The data's toString value becomes the cookie bar text.
			cueBar.setTitle(data.toString());
			cueBar.show();
			break;
		case 500004:
			sellOfferDetailModel = (SellOfferDetailModel) data;
			// Only a non-empty urls string builds the carousel. For example, 'a.jpg,b.jpg' gives
			// two AdModels whose img values are 'a.jpg' and 'b.jpg'.
			if(sellOfferDetailModel.urls != null && sellOfferDetailModel.urls.length() > 0){
				adModels = new ArrayList<AdModel>();
				String[] imageList = sellOfferDetailModel.urls.split(",");
				for(int i=0;i<imageList.length;i++){
					AdModel adModel = new AdModel();
					adModel.img = imageList[i];
					adModels.add(adModel);
				}
				initAdView(adModels,new View.OnClickListener() {
					
					@Override
					public void onClick(View clicked) {
						int num = (Integer) clicked.getTag();
						// Sends all the urls followed by the tapped view's Integer tag, so with
						// urls 'a.jpg,b.jpg' and a tag of 1 the action carries 'a.jpg,b.jpg,1'.
						String url = new StringBuilder(String.valueOf(sellOfferDetailModel.urls)).append(",").append(num).toString();
						dataHelp.sendAction(500005, url);
					}
				});
			}
			
			title_name.setText(sellOfferDetailModel.title);
			tel.setText("联系电话：" + sellOfferDetailModel.tel);
			name.setText("联  系  人：" + sellOfferDetailModel.contact_man);
			address.setText("地        址：" + sellOfferDetailModel.address);
			comment.setText("查看评论("+sellOfferDetailModel.commentNumber+")" );
			
			detail_webview.setInitialScale(98);
			
			// The content is loaded as an HTML string, with UTF-8 declared in the MIME type. A
			// null content leaves the WebView showing whatever it had before.
			if(sellOfferDetailModel.content != null){
				String html = sellOfferDetailModel.content;
				detail_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				detail_webview.loadData(html, "text/html;charset=UTF-8", null);
			}
			
			// Only a flag of 1 changes the icon here; any other value keeps the current icon.
			if( sellOfferDetailModel.flag == 1){
				isCollect = true;
				collect.setImageResource(R.drawable.collect_check_icon);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the image carousel from the given models and wires each page's tap to clickListener.
	 */
	public void initAdView(List<AdModel> model,View.OnClickListener clickListener){
		// For a null or empty list, the ad view is hidden only if a carousel was built before,
		// because R.id.adview exists only after the stub has been inflated.
		if (null == model || model.size() < 1) {
			if (null != adView) {
				view.findViewById(R.id.adview).setVisibility(View.GONE);
			}
			return;
		}
		// Making the ViewStub visible inflates its layout, and that is what lets R.id.adview be
		// found on the next line.
		adViewStub.setVisibility(View.VISIBLE);
		adView = new AdView((RelativeLayout) view.findViewById(R.id.adview), model, 1f, 0.5f, clickListener, false);
		adView.setPointerGravity(Gravity.CENTER);
		adView.satrt();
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

	public void createShareAlert(Activity activity){
		shareAlertDialog = new ShareAlertDialog(activity);
	}
	
	
	/**
	 * Set only by action 500004, then read by onClick and by the COLLECT action; it stays null
	 * until that data arrives.
	 */
	private SellOfferDetailModel sellOfferDetailModel;
	
	public static final int SUBMIT_COMMENT = 100004;
	public static final int GO_TO_COMMENT = 100005;

}
