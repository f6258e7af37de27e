/*
 * Registers several sharing handlers with the shared Umeng social controller and builds a list of
 * eight share targets. It shows those targets in a grid inside a popup anchored to a given view.
 * Callers set the text, media and link through the setters before the user taps a target.
 * setShareURL also pushes the link into every tracked handler. A tap picks content for that
 * target, calls directShare and closes the popup. The host activity must forward onActivityResult
 * so SSO authorization results reach the matching handler.
 */
package com.lib.umshare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lib.umshare.adapter.ShareGridAdapter;
import com.lib.umshare.bean.UMShareInfo;
import com.lib.umshare.widget.MyGridView2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟分享
 */
public class UMShareHelper {

	private static final String QQ_APPID = "YOUR_QQ_APPID";
	private static final String QQ_APPKEY = "YOUR_QQ_APPKEY";
	private static final String WX_APPID = "YOUR_WX_APPID";
	private static final String WX_APPKEY = "YOUR_WX_APPKEY";
	
	/**
	 * Display names shown in the grid; the click handler also compares names against SMS, EMAIL
	 * and WEIXIN_CIRCLE to choose content, so renaming one of these changes which branch a tap
	 * takes.
	 */
	private static final String SINA_SOS  = "新浪微博";
	private static final String TENCENT_SOS  = "腾讯微博";
	private static final String QQ = "QQ";
	private static final String QQZOOM = "QQ空间";
	private static final String WEIXIN = "微信";
	private static final String WEIXIN_CIRCLE = "微信朋友圈";
	private static final String SMS = "短信";
	private static final String EMAIL = "邮件";
	
	/**
	 * One controller per process, keyed by a fixed descriptor; every helper instance writes share
	 * content into this same object, so the last writer wins.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private static UMShareHelper mInstance ;
	private List<UMShareInfo> umShareInfos = new ArrayList<UMShareInfo>();
	/**
	 * Static, so creating a second helper replaces the anchor used by any later popup of the
	 * first.
	 */
	private static View dependView ;
	private Activity mActivity ;
	/**
	 * Holds each handler created in initSocialSDK so that setShareURL can update all of their
	 * target links later.
	 */
	private List<UMSsoHandler> umSsoHandlers ;
	/**
	 * Passed to every directShare call; both callbacks are empty, so share outcomes are not acted
	 * on here.
	 */
	public SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
		}
	};
	
	public String shareContent ;
	public UMediaObject shareMedia ;
	public String shareUrl ;
	
	/**
	 * @param activity
	 * @param view-视图依赖
	 */
	public UMShareHelper(Activity activity,View view){
		this.mActivity = activity ;
		this.dependView = view ;
		this.umSsoHandlers = new ArrayList<UMSsoHandler>();
		// Runs after umSsoHandlers is created because initSocialSDK appends to that list.
		initSocialSDK();
		initPlatformMap();
	}

	/**
	 * 配置友盟社交环境
	 */
	private void initSocialSDK() {
		//配置QQ
		UMQQSsoHandler qqHandler = new UMQQSsoHandler(mActivity, QQ_APPID,QQ_APPKEY);
		qqHandler.addToSocialSDK();
		this.umSsoHandlers.add(qqHandler);
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, QQ_APPID, QQ_APPKEY);
        qZoneSsoHandler.addToSocialSDK();
        this.umSsoHandlers.add(qZoneSsoHandler);
        //配置微信
        UMWXHandler wxHandler = new UMWXHandler(mActivity,WX_APPID,WX_APPKEY);
        wxHandler.addToSocialSDK();
        this.umSsoHandlers.add(wxHandler);
        //配置微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,WX_APPID,WX_APPKEY);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        this.umSsoHandlers.add(wxCircleHandler);
        //配置短信分享
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        this.umSsoHandlers.add(smsHandler);
        //配置邮件分享
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        this.umSsoHandlers.add(emailHandler);
        //配置腾讯微博
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        // Unlike the other handlers, the Tencent Weibo handler is installed through the controller
        // config rather than addToSocialSDK, but it is still tracked for target URL updates.
        mController.getConfig().setSsoHandler(tencentWBSsoHandler);
        this.umSsoHandlers.add(tencentWBSsoHandler);
	}
	
	/**
	 * 加入分享平台显示列表
	 */
	private void initPlatformMap(){
		// List order is grid order: the click handler uses the tapped position as an index into
		// this list.
		umShareInfos.add(new UMShareInfo(SINA_SOS,R.drawable.umshare_sina,SHARE_MEDIA.SINA));
		umShareInfos.add(new UMShareInfo(TENCENT_SOS,R.drawable.umshare_tx,SHARE_MEDIA.TENCENT));
		umShareInfos.add(new UMShareInfo(QQ,R.drawable.umshare_qq,SHARE_MEDIA.QQ));
		umShareInfos.add(new UMShareInfo(QQZOOM,R.drawable.umshare_qzone,SHARE_MEDIA.QZONE));
		umShareInfos.add(new UMShareInfo(WEIXIN,R.drawable.umshare_wechat,SHARE_MEDIA.WEIXIN));
		umShareInfos.add(new UMShareInfo(WEIXIN_CIRCLE,R.drawable.umshare_wxcircle,SHARE_MEDIA.WEIXIN_CIRCLE));
		umShareInfos.add(new UMShareInfo(SMS,R.drawable.umshare_sms,SHARE_MEDIA.SMS));
		umShareInfos.add(new UMShareInfo(EMAIL,R.drawable.umshare_gmail,SHARE_MEDIA.EMAIL));
	}
	
	/**
	 * UI展示
	 */
	public void showGridUI(int w,int h){
		// A fresh layout and popup are built on each call; w and h are handed to PopWindowHelper
		// as the popup size.
		View mContentView = View.inflate(mActivity ,R.layout.pop_umshare_grid, null);
		final MyGridView2 mGrid = (MyGridView2)mContentView.findViewById(R.id.umshare_grid);
		LinearLayout llHide = (LinearLayout)mContentView.findViewById(R.id.umshare_ll_hide);
		final ShareGridAdapter shareGridAdapter = new ShareGridAdapter(mActivity);
		mGrid.setAdapter(shareGridAdapter);
		shareGridAdapter.refresh(umShareInfos);
		final PopWindowHelper popWindowHelper = new PopWindowHelper(dependView,mContentView,w,h);
		popWindowHelper.showAtLocation();
		llHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindowHelper.dismiss();
			}
		});
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// The position maps straight to umShareInfos because the adapter was refreshed
				// with this same list.
				UMShareInfo umShareInfo = umShareInfos.get(position);
				if(SMS.equals(umShareInfo.getName())||EMAIL.equals(umShareInfo.getName())){
					mController.setShareContent(shareContent+" 下载地址："+shareUrl);
					mController.setShareMedia(null);
				}  else if(WEIXIN_CIRCLE.equals(umShareInfo.getName())){
					// For WeChat Moments, a dedicated media object carries the text, the link as
					// target URL and a fixed title; the controller's plain share content is left
					// as it was.
					CircleShareContent circleMedia = new CircleShareContent();
					circleMedia.setShareContent(shareContent+" 下载地址："+shareUrl);
					circleMedia.setTargetUrl(shareUrl);
					circleMedia.setTitle("微信朋友圈分享");
					mController.setShareMedia(circleMedia);
				}else {
					mController.setShareContent(shareContent+" 下载地址："+shareUrl);
					mController.setShareMedia(shareMedia);
				}
				// Sends straight to the tapped platform without the SDK's own chooser, then closes
				// the popup.
				mController.directShare(mActivity,umShareInfo.getMedia(),mShareListener);
				popWindowHelper.dismiss();
			}
		});
	}
	
	/**
	 * 分享内容
	 * @param shareContent
	 */
	public void setShareContent(String shareContent){
		this.shareContent = shareContent ;
	}
	
	/**
	 * 分享内容
	 * @param shareMedia
	 */
	public void setShareMedia(UMediaObject shareMedia){
		this.shareMedia = shareMedia ;
	}
	
	/**
	 * 分享链接地址
	 */
	public void setShareURL(String shareUrl){
		this.shareUrl = shareUrl ;
		// Call after construction and before a tap so that every registered handler shares the
		// same link as the text built on click.
		for (UMSsoHandler umSsoHandler : umSsoHandlers) {
			umSsoHandler.setTargetUrl(shareUrl);
		}
	}
	
	
	/**
	 * 分享结果，需要在当前的activity中加入此回调
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		// The lookup is by request code; a null result means the code belongs to no SSO handler,
		// and the result is ignored here.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
}
