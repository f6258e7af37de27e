/*
 * Shows an article detail screen: init inflates the layout and wires the buttons and WebView, then
 * onDataChange either shows an error message or loads the delivered article's URL. User taps
 * become action codes sent through the BaseDataHelp given by setDataHelp, which must be set before
 * any click arrives. Sharing also needs createShareAlert to have been called and an article to
 * have loaded.
 */
package com.sylavik.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.ArticleDetailModel;
import com.sylavik.util.WebViewSetting;

public class BaseArticleDetailView implements BaseView, View.OnClickListener {
	private View view;
	private BaseActivity.BaseDataHelp dataHelp;
	/**
	 * Action codes sent to the data helper: open the comment list, and submit the typed comment
	 * text.
	 */
	public static final int GO_TO_COMMENT =100003;
	public static final int SUBMIT_COMMENT =100004;
	private Button submit;
	private EditText comment_text;
	private WebView webContent;
	private ArticleDetailModel articleDetailModel;
	private ImageView back, share,comment;
	public TextView title;
	private ShareAlertDialog shareAlertDialog;
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater layoutInflater,
			ViewGroup viewGroup) {
		view=layoutInflater.inflate(R.layout.activity_article_detail, viewGroup,false);
         initView();
	}

	private void initView(){
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("资讯详情");

		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		share = (ImageView) view.findViewById(R.id.share);
		share.setOnClickListener(this);
		comment = (ImageView) view.findViewById(R.id.comment);
		comment.setOnClickListener(this);
		webContent =(WebView)view.findViewById(R.id.content);
		// JavaScript on and a plain WebViewClient keep page navigation inside this WebView rather
		// than handing links to an external browser; WebViewSetting then applies further settings.
		webContent.getSettings().setJavaScriptEnabled (true);
		webContent.setWebViewClient(new WebViewClient());
		submit =(Button)view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		comment_text =(EditText)view.findViewById(R.id.comment_text);
		WebViewSetting.setWebView(webContent);
	}
	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelpIn) {
		this.dataHelp =dataHelpIn;
	}

	@Override
	public void onDataChange(int tag, Object data) {
		switch (tag) {
		// loading failed, data is the message to show
		case 500003:
			// data must be a String here; the message shows for 2000 ms.
			CookieBar cookiebar = CookieBar.make(MainApplication.getContext(),
					view.getRootView(), (String) data, 2000);
			cookiebar.show();
			break;
		// loading succeeded, data is the article
		case 500004:
			// The model is kept so a later share tap can use its url, title and icon.
			articleDetailModel =(ArticleDetailModel) data;
			webContent.getSettings().setDefaultTextEncodingName("utf-8");
			webContent.loadUrl(articleDetailModel.url);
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
			case R.id.submit:
				// Any non-empty text, including only spaces, is sent, and the field is cleared
				// after sending.
				if (comment_text.getText().toString().length()>0) {
					dataHelp.sendAction(SUBMIT_COMMENT,comment_text.getText().toString());
					comment_text.setText("");
				}else {
					CookieBar cookiebar = CookieBar.make(MainApplication.getContext(),
							view.getRootView(), "请输入内容后提交", 2000);
					cookiebar.show();
				}
			break;
		case R.id.comment:
			dataHelp.sendAction(GO_TO_COMMENT,null);
			break;
			case R.id.share:
				// Sharing does nothing until an article has arrived through onDataChange.
				if (articleDetailModel != null) {
					shareAlertDialog.setShareContent(articleDetailModel.url,
							articleDetailModel.title, articleDetailModel.icon);
					shareAlertDialog.show();
				}
				break;
			case com.example.httpbase.R.id.back:
				// back action
				dataHelp.sendAction(200001,null);
				break;
			default:
				break;
			}
	}
	
	/**
	 * Must run before a share tap on a loaded article, as onClick calls the dialog directly.
	 */
	public void createShareAlert(Activity activity){
		shareAlertDialog = new ShareAlertDialog(activity);
	}
	
	/**
	 * Hides both the comment input area and the comment icon, for screens where commenting is not
	 * offered.
	 */
	public void dismissComment(){
		view.findViewById(R.id.comment_layout).setVisibility(View.GONE);
		comment.setVisibility(View.GONE);
	}
}
