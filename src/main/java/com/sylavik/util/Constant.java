/*
 * Holds one shared, lazily created instance that keeps app-wide runtime state and persisted
 * settings. The runtime state is screen size, paging size, a set of public boolean flags that
 * screens set and read, and cached model objects such as the chosen address and the order being
 * submitted. The persisted settings live in one private SharedPreferences file: the first-start
 * marker, last city, last user as Gson JSON, a bug string, the root URL, search history and the
 * notification switch. That file is opened on first use through MainApplication's context, so that
 * context must exist before any preference method runs. reLoad puts the flags back to their
 * starting values.
 */
package com.sylavik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.home.model.ShoppingCarSubmitModel;
import com.sylavik.model.AddressListModel;
import com.sylavik.model.AreaModel;
import com.sylavik.model.LoginResponse;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.model.UserLocation;
import com.sylavik.model.UserMsg;
import com.sylavik.model.WeatherInfo;

/**
 * @附记 : 单例模式 : 全局共享的状态与本地存储
 */
public class Constant {
	/**
	 * Sole instance, created by getInstance on its first call and kept for the process.
	 */
	private static Constant constant = null;
	/**
	 * Stays 0 until something assigns it, and UITools.lengthConvert scales by this value.
	 */
	public int screenWidth = 0;//屏幕宽度
	public int screenHeight = 0;//屏幕高度	
	public static final int PAGE_SIZE =10;//分页
	/**
	 * Both start at PAGE_SIZE and can be changed at run time without touching the constant.
	 */
	public int pageSize = PAGE_SIZE, everyPage = PAGE_SIZE;
	/**
	 * Cache for the last user, filled by setLastUser or loaded on demand by getLastUser.
	 */
	private UserMsg userMsg;
	
	public static final String WEATHER_URL = "http://weather.example/Weather/?str=";
	/**存储数据名称**/
	private SharedPreferences share;
	/**
	 * Keys inside the preferences file; renaming one leaves earlier stored values unreachable
	 * under the old name.
	 */
	private static final String FRIST_START ="frist_start";
	private static final String LAST_CITY ="last_city";
	public static final String LAST_USER ="last_user";
	private static final String BUG ="bug";
	private static final String ROOTURL ="rooturl";
	private static final String SEARCH_HISTORY ="searchHistory";
	private static final String RECEIVE ="receive";
	/**存储数据 **/
	public boolean isNetConnected = true;//当前网络是否正常连接
	public boolean isRegisterSuccess = false;
	public boolean isFindPassWord = false;
	public boolean isADD = false;
	public boolean isDelImage = false;
	public boolean isUpdate = false;
	public boolean isResetPassword = false;
	public boolean isPostSuccess = false;
	public boolean isWenShangSubmitCommentSuccess = false;
	public boolean isOrderConfirmation = false;
	public boolean isFinish = false;
	public String[] searchHistroyList;
	public WeatherInfo weatherInfo;
	public UserInfoResponse userInfo;
	public LoginResponse loginResponse;
	public AreaModel areaModel;//地址省市区
	public UserLocation userLocation;//用户位置区间
	public AddressListModel checkAddress; //选择的地址
	public ShoppingCarSubmitModel orderGoodsModels;//提交订单的商品信息
	
	//单例模式
	private Constant(){
	}
	
	//单例模式
	public  static Constant getInstance(){
		// Lazy creation: nothing exists until the first caller asks.
		if (constant == null) {
			constant=new Constant();
		}
		return constant;
	}
	
	/**
	 * 重置数据
	 */
	public void reLoad(){
		isNetConnected = true;
		isRegisterSuccess = false;
		isFindPassWord = false;
		isADD = false;
		isDelImage = false;
		isUpdate = false;
		isResetPassword = false;
		isPostSuccess = false;
		isWenShangSubmitCommentSuccess = false;
		isOrderConfirmation = false;
		isFinish = false;
	}
	
	/**
	 * Opens the preferences file once and reuses the same object for every later read and write.
	 */
	private SharedPreferences getSharedPreferences(){
		if (share == null) {
		SharedPreferences preferences = MainApplication.getContext().getSharedPreferences("com.sylavik.wenzhou.sharedPreferences", Context.MODE_PRIVATE);
		share = preferences;
		}
		return share;
	}
	
	/**
	 * 获取启动状态
	 */
	public Boolean getFristStart(){
		SharedPreferences pre = getSharedPreferences();
		// Returns true when the key was never written, so a fresh install reads as first start
		// until SetFristStart(false) is stored.
		return pre.getBoolean(FRIST_START, true);
	}
	
	/**
	 * 获取上次城市
	 */
	public String getCity(){
		SharedPreferences pre  = getSharedPreferences();
		return pre.getString(LAST_CITY, "");
	}
	
	/**
	 * 存储当前城市
	 */
	public void setCity(String city){
		SharedPreferences pre  = getSharedPreferences();
		Editor editor = pre.edit();
		editor.putString(LAST_CITY, city);
		// commit writes synchronously, so the value is on disk when the method returns.
		editor.commit();
	}
	
	/**
	 * 设置启动状态
	 */
	public void SetFristStart(Boolean isFristStart){
		SharedPreferences pre  = getSharedPreferences();
		Editor editor = pre.edit();
		editor.putBoolean(FRIST_START, isFristStart);
		editor.commit();
	}
	
	
	/**
	 * 保存上次登录用户信息
	 * @param userMsg
	 */
	public void setLastUser(UserMsg userMsg){
		this.userMsg = userMsg;
		Gson gson = new Gson();
		Editor share= getSharedPreferences().edit();
		// Stored as Gson JSON under LAST_USER; getLastUser parses it back with UserMsg's type
		// token.
		share.putString(LAST_USER, gson.toJson(this.userMsg));
		share.commit();
	}
	
	
	/**
	 * 获取上次登录用户信息
	 */
	public UserMsg getLastUser(){
		// Reads storage again only when nothing is cached or the cached user has no userName.
		if (userMsg == null || userMsg.userName == null) {
			String json = getSharedPreferences().getString(LAST_USER, "");
			// Values shorter than two characters, including the empty default, are not parsed, so
			// the result can stay null.
			if (json != null && json.length() > 1) {
				Gson gson = new Gson();
				userMsg = gson.fromJson(json, UserMsg.getTypeToken().getType());
			}
		}
		return userMsg;
	}
	
	
	public void setBugMsg(String str){
		Editor share= getSharedPreferences().edit();
		share.putString(BUG, str);
		share.commit();
	}
	
	public String getBug(){
		return getSharedPreferences().getString(BUG, "");
	}
	
	
	/**
	 * 设置根域名
	 * @param url
	 */
	public void setRootUrl(String url){
		Editor share= getSharedPreferences().edit();
		share.putString(ROOTURL, url);
		share.commit();
	}
	
	/**
	 * 获取根域名
	 */
	public String getRootUrl(){
		return getSharedPreferences().getString(ROOTURL, "");
	}
	
	/**
	 * 存储搜索记录
	 * @param searchStr
	 */
	public void setSearchHisTory(String searchStr){
		Editor share= getSharedPreferences().edit();
		share.putString(SEARCH_HISTORY, searchStr);
		share.commit();
	}
	
	/**
	 * 获取搜索记录
	 */
	public String getSearHistory(){
		return getSharedPreferences().getString(SEARCH_HISTORY, "");
	}
	
	/**
	 * 设置是否接收通知
	 * @param receive
	 */
	public void setReceive(boolean receive){
		Editor editor = getSharedPreferences().edit();
		editor.putBoolean(RECEIVE, receive);
		editor.commit();
	}
	
	/**
	 * 获取是否接收通知
	 */
	public boolean getReceive(){
		// Defaults to true, so notifications count as on until setReceive(false) is stored.
		return getSharedPreferences().getBoolean(RECEIVE, true);
	}
}
