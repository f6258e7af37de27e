/*
 * Base activity that builds each screen from a view class chosen by the subclass, keeps the
 * session in the shared Constant singleton, and offers common helpers for payment, location, login
 * checks, dialing and sharing. onCreate creates V through getVClass, inflates it and sets it as
 * content, then calls onBindV and then setViewDataHelp, so subclasses can wire the view's action
 * callback once the view exists. Views report user actions through BaseDataHelp.sendAction, which
 * forwards them to doAction unless Constant marks the network as down. A receiver registered in
 * onCreate and removed in onDestroy starts a one-hour timer on a home-key press; when it fires,
 * the login screen opens, and onCreate and onRestart cancel it. Subclasses must assign presenter
 * before calling pay or getShareMessage, and initPay must run before an Alipay payment.
 */
package com.sylavik.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylavik.alipay.AliPayUtil;
import com.sylavik.alipay.WXPayUtils;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.home.HomeActivity;
import com.sylavik.login.LoginActivity;
import com.sylavik.model.AliPayModel;
import com.sylavik.model.LoginResponse;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.ShareMessageModel;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.model.UserLocation;
import com.sylavik.model.WechatPayModel;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;
import com.sylavik.view.CookieBar;
import com.sylavik.view.MyAlertDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.yun.net.core.RequestQueue;
import org.yun.net.core.YunNet;

public abstract class BaseActivity<V extends BaseView> extends Activity {
	
	/**
	 * Created by reflection in onCreate; onStop, onRestart, onDestroy and the request callbacks
	 * all call into it.
	 */
	protected V view;
	public static final String WECHAT_PAY_KEY = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	/**
	 * Subclasses assign this, as BaseArticleDetailActivity does in its onCreate; pay and
	 * getShareMessage call it directly.
	 */
	protected BasePresenter presenter;
	public RequestQueue requestQueue;
	private CookieBar netUnConnectBar = null;
	/**
	 * One shared field that every navigation helper and the timer task overwrite before they start
	 * an activity.
	 */
	protected Intent intent;
	protected MyAlertDialog  alertDialog;
	private Timer timer ;
	/**
	 * Holds pay's isFinish so that the response callbacks, which run later, know whether to close
	 * the activity.
	 */
	private boolean isPayAndFinish = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every creation starts in the connected state that sendAction checks.
		Constant.getInstance().isNetConnected = true;
		// A non-null bundle means the activity is being recreated, so the singleton's session
		// fields are reloaded from the keys that onSaveInstanceState wrote.
		if(savedInstanceState!= null ){
			Constant.getInstance().screenWidth = savedInstanceState.getInt("screenWidth");
			
			YunNet.cookie = savedInstanceState.getString("cookie");
			Constant.getInstance().isNetConnected = true;
			Constant.getInstance().screenHeight = savedInstanceState.getInt("screenHeight"); 
			Constant.getInstance().reLoad();
			
			Constant.getInstance().userLocation =(UserLocation)  savedInstanceState.getSerializable("userLocation");
			Constant.getInstance().loginResponse = (LoginResponse) savedInstanceState.getSerializable("loginResponse");
			Constant.getInstance().userInfo = (UserInfoResponse) savedInstanceState.getSerializable("userInfo");
			// When the saved session has no login, the login screen opens, but this activity still
			// goes on building its own view.
			if(Constant.getInstance().loginResponse == null){
				intent = new Intent(BaseActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		}
		// Coming back to the app cancels any pending one-hour logout.
		stopTimer();
		try {
			// getVClass must name a class with an accessible no-argument constructor; otherwise
			// the exception is printed and view and alertDialog stay null.
			view = getVClass().newInstance();
			view.init(getLayoutInflater(), null);
			setContentView(view.getView());
			// onBindV runs before setViewDataHelp, and both run after setContentView, so hooks can
			// reach the inflated views.
			onBindV();
			setViewDataHelp();
			alertDialog = new MyAlertDialog(BaseActivity.this);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The close-system-dialogs broadcast carries the "reason" extra that the receiver reads;
		// onDestroy unregisters it.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	/**
	 * Creates the WeChat API object and the aliPayUtil that pay's Alipay path uses.
	 */
	public void initPay() {
		api = WXAPIFactory.createWXAPI(this, WECHAT_PAY_KEY);
		aliPayUtil = new AliPayUtil(this);
	}
	protected abstract Class<V> getVClass();
	protected abstract void setViewDataHelp();
	@Override
	protected void onDestroy() {
		// presenter stays null for subclasses that never set one.
		if(presenter!=null)
			presenter.cannle();
		
		view.onDestroyV();
		unregisterReceiver(mHomeKeyEventReceiver);
		
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		view.onStopV();
		super.onStop();
	}
	
	private BaseDataHelp dataHelp;
	
	/**
	 * Only this setter fills the field read by the Alipay success callback; a subclass field with
	 * the same name is a different field.
	 */
	protected void setBaseDadaHelp(BaseDataHelp dataHelp){
		this.dataHelp = dataHelp;
	}
	
	/**
	 * Default handler: doAction does nothing, subclasses override it with a switch on tags, and
	 * views call sendAction.
	 */
	public class BaseDataHelp implements DataHelp{
		@Override
		public void doAction(int tag,Object data) {
		
		}
		
		@Override
		public void sendAction(int tag,Object data) {
			// When offline, every tag except 200001 is dropped and a 2000 ms notice is shown, so
			// the 200001 close action in BaseArticleDetailActivity still works offline.
			if ((Constant.getInstance().isNetConnected == false) && (tag != 200001)) {
				netUnConnectBar =  CookieBar.make(MainApplication.getContext(),
						(View)view.getView().getParent().getParent(), "网络未连接，请检查网络设置", 2000);
				netUnConnectBar.show();
			} else {
				doAction(tag, data);
			}
		}
	}

	/**
	 * Replaces any running timer, because a cancelled Timer can't take new tasks; after 60*60*1000
	 * = 3,600,000 ms (one hour) the task sets isFinsh and opens the login screen from the timer
	 * thread.
	 */
	public void startTimer(){
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer();
		
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				MainApplication.getAppInstance().isFinsh = true;
				intent = new Intent(BaseActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}, 60*60*1000);
	}
	/**
	 * Cancelling leaves the field non-null; a second cancel here or in startTimer has no further
	 * effect.
	 */
	public void  stopTimer(){
		if(timer!=null){
			timer.cancel();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("screenWidth", Constant.getInstance().screenWidth);
		outState.putInt("screenHeight", Constant.getInstance().screenHeight);
		outState.putString("cookie", YunNet.cookie);
		outState.putSerializable("userLocation", Constant.getInstance().userLocation);
		outState.putSerializable("loginResponse", Constant.getInstance().loginResponse);
		outState.putSerializable("userInfo", Constant.getInstance().userInfo);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!= null ){
			Constant.getInstance().screenWidth = savedInstanceState.getInt("screenWidth");
			Constant.getInstance().isNetConnected = true;
			Constant.getInstance().screenHeight = savedInstanceState.getInt("screenHeight"); 
			Constant.getInstance().reLoad();
			
			YunNet.cookie = savedInstanceState.getString("cookie");
			Constant.getInstance().userLocation =(UserLocation)  savedInstanceState.getSerializable("userLocation");
			Constant.getInstance().loginResponse = (LoginResponse) savedInstanceState.getSerializable("loginResponse");
			Constant.getInstance().userInfo = (UserInfoResponse) savedInstanceState.getSerializable("userInfo");
			
			if(Constant.getInstance().loginResponse == null){
				intent = new Intent(BaseActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Returning before the hour has passed cancels the logout timer.
		stopTimer();
		view.onReStartV();
		Constant.getInstance().isNetConnected = true;
		super.onRestart();
	}
	/**
	 * Empty hook that onCreate calls after setContentView and before setViewDataHelp.
	 */
	protected void onBindV() {

	}

	private interface DataHelp {
		void doAction(int tag,Object data);
		void sendAction(int tag,Object data);
	}

	private boolean isGetWeather = false; 
	/**
	 * The "homekey" reason starts the logout timer; the "recentapps" reason and any other reason
	 * are ignored.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {  
        String SYSTEM_REASON = "reason";  
        String SYSTEM_HOME_KEY = "homekey";//home key  
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key  
      
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                String reason = intent.getStringExtra(SYSTEM_REASON);  
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {  
                    //表示按了home键,程序到了后台  
                	startTimer();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {  
                    //表示长按home键,显示最近使用的程序列表  
                }  
            }  
        }  
    };
    
    
  //*********************************地图***************************

	public LocationClient mLocClient;
	/**
	 * An inner class, so it can stop mLocClient and call getLocation on this activity.
	 */
	public BaseActivity<V>.MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Asks for a fix every 1000 ms with GPS, bd09ll coordinates and the full address, and keeps
	 * running until the listener stops it.
	 */
	public void initLocation() {

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	/**
	 * Works only after initLocation, which creates mLocClient.
	 */
	public void startLocation() {
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

			// Only a fix with a non-empty city stops updates and replaces Constant's userLocation;
			// fixes without a city are skipped, so updates go on every second.
			if ((location.getCity() != null) && (location.getCity().length() > 0)) {
				mLocClient.stop();
				Constant.getInstance().userLocation = new UserLocation();
				Constant.getInstance().userLocation.city = location.getCity();
				Constant.getInstance().userLocation.latitude = location.getLatitude();
				Constant.getInstance().userLocation.longitude = location.getLongitude();
				Constant.getInstance().userLocation.district = location.getDistrict();
				getLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	

	/**
	 * Hook called once a fix with a city has been stored.
	 */
	public void getLocation() {

	}
	private AliPayUtil aliPayUtil ;
	/**
	 * Passed to WXPayUtils; errCode 0 means success and any other code means failure.
	 */
	private IWXAPIEventHandler iwxapiEventHandler = new IWXAPIEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
           if(resp.errCode ==0){
        	   Toast.makeText(BaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
           }else{
        	   Toast.makeText(BaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
           }
		}
		@Override
		public void onReq(BaseReq resp) {
			Toast.makeText(BaseActivity.this, resp.transaction, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Filled by getShareMessage.
	 */
	public ShareMessageModel shareMessageModel ;
	
	/**
	 * payType 0 pays through Alipay and 1 through WeChat, both using request tag 500017; other
	 * values send no request.
	 */
	public void pay(int payType,String orderId,int orderType,boolean isFinish){
		isPayAndFinish = isFinish;
		alertDialog.show();
		if(payType == 0){
			presenter.payByAli(500017,orderId, orderType, new BaseRequestListenter<ResponseModel<AliPayModel>>() {
				
				@Override
				public void onComlete(ResponseModel<AliPayModel> response, int tag) {
					super.onComlete(response, tag);
					alertDialog.dismiss();
					if(response!=null){
						// The installed-app check runs after the server replies; if the app is
						// missing, a toast is shown and no payment starts.
						if (!isAvilible(BaseActivity.this, "com.eg.android.AlipayGphone")) {
			    			Toast.makeText(BaseActivity.this, "请安装支付宝", Toast.LENGTH_SHORT).show();
			    		} else {
			    			if(response!=null && response.status==1){
			    				if(response.data != null ){
			    					aliPayUtil.setPayConfig(response.data.seller_id, response.data.partner,
									response.data.private_key);
			    					aliPayUtil.pay(response.data.body, response.data.out_trade_no, response.data.total_fee, new AliPayUtil.payCallBack() {
										
										@Override
										public void waitSure() {
											
										}
										
										@Override
										public void success() {
											Toast.makeText(BaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
										    // Reports tag 400006 through sendAction, so the
										    // offline check also applies to this notice.
										    if(dataHelp!=null)
										    	dataHelp.sendAction(400006,null);
										}
										
										@Override
										public void fali() {
											Toast.makeText(BaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
										}
									}, response.data.notify_url);
			    				}
			    			}
			    		}
						// With isFinish set, the activity closes right after the payment is
						// launched, not after its result arrives.
						if(isPayAndFinish)
							finish();
					}
				}
				
				@Override
				public void onError(String error, int tag) {
					super.onError(error, tag);
					alertDialog.dismiss();
					view.onDataChange(500003,"提交数据失败，请检查网络");
				}
				
			});
		}else if(payType ==1){
			presenter.payByWechat(500017, orderId, orderType, new BaseRequestListenter<ResponseModel<WechatPayModel>>() {
				
				@Override
				public void onComlete(ResponseModel<WechatPayModel> response, int tag) {
					super.onComlete(response, tag);
					alertDialog.dismiss();
					// The notify URL is built by prefixing UrlConfig.BASE_URL, and total_fee is
					// turned into a String.
					if (BaseActivity.isAvilible(MainApplication.getContext(), "com.tencent.mm")) {	
						if(response != null && response.status ==1){
							if(response.data!=null){
								new WXPayUtils(BaseActivity.this, UrlConfig.BASE_URL+response.data.notify_url,
										response.data.out_trade_no, response.data.total_fee+"", response.data.key, response.data.appid, response.data.mch_id, iwxapiEventHandler);
							}
						}} else {
							Toast.makeText(BaseActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
						}
					// Runs whether or not WeChat is installed or the response is valid.
					if(isPayAndFinish)
						finish();
				}
				
				@Override
				public void onError(String error, int tag) {
					super.onError(error, tag);
					alertDialog.dismiss();
					view.onDataChange(500003,"提交数据失败，请检查网络");
				}
			});
			
			
		}
		
	}
	
	  public void call(String tel){
	    	// ACTION_CALL dials at once rather than opening the dialer, and it needs the
	    	// CALL_PHONE permission.
	    	intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tel)); 
	    	startActivity(intent);
	    }
	    public void qq(String qq){
	    	// The number is put as the uin parameter of a chat URI, which is opened with
	    	// ACTION_VIEW.
	    	String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
	    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    }
		  
		  /**
		   * Linear scan of all installed packages for an exact name match; a null list returns
		   * false.
		   */
		  public static boolean isAvilible(Context context, String packageName){
		        //获取packagemanager
		        final PackageManager packageManager = context.getPackageManager();
		        //获取所有已安装程序的包信息
		        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		        if(pinfo != null){
		            for(int i = 0; i < pinfo.size(); i++){
		                String pn = pinfo.get(i).packageName;
		                if(pn.equals(packageName)){
		                	return true;
		                }
		                
		            }
		        }
		        return false;
		    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Returns true when logged in; otherwise opens the login screen, with isHome set when called
	 * from HomeActivity, and returns false so callers skip the action.
	 */
	public boolean isLogin(){
		if(Constant.getInstance().loginResponse==null){
			intent = new Intent(BaseActivity.this, LoginActivity.class);
          if(this instanceof HomeActivity){
        	  intent.putExtra("isHome", true);
          }
			startActivity(intent);
			return false;
		}
		return true;
	}
	
	/**
	 * Asks for the "android" share message and, on success with data, sends it to the view under
	 * tag 500016.
	 */
	public void getShareMessage(){
		alertDialog.show();
		presenter.getShareMessage("android", 0, new BaseRequestListenter<ResponseModel<ShareMessageModel>>() {

			@Override
			public void onComlete(ResponseModel<ShareMessageModel> response, int tag) {
				alertDialog.dismiss();
				shareMessageModel   = response.data;
				if(shareMessageModel != null)
					view.onDataChange(500016, shareMessageModel);
			}
			
			@Override
			public void onError(String error, int tag) {
				super.onError(error, tag);
				alertDialog.dismiss();
			}
		});
	}
	
}
