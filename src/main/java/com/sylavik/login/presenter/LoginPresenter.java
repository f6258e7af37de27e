/*
 * Turns account form data from a Bundle into form parameters and queues JSON requests for
 * registration, password recovery and password change. Each method reads fixed Bundle keys and
 * builds a NameValuePair list. It wraps that list in a JsonRequest aimed at BASE_URL plus a path
 * and hands it to the inherited queue. The reply is parsed through RegisterResponse's TypeToken
 * and delivered to the given listener, and the caller's tag is passed to the request unchanged.
 */
package com.sylavik.login.presenter;

import android.content.Context;
import android.os.Bundle;

import com.sylavik.base.BasePresenter;
import com.sylavik.login.model.RegisterResponse;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

public class LoginPresenter extends BasePresenter {

	public LoginPresenter(Context context) {
		super(context);
	}
	
	/**
	 * 用户注册
	 * */
	public void register(Bundle data,Request.RequestListenter<RegisterResponse> listenter,int tag){
		
		// Bundle.getString returns null for an absent key, so a missing field is still sent, as a
		// pair with a null value.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", data.getString("username")));//用户名
		params.add(new BasicNameValuePair("password", data.getString("password")));//密码
		params.add(new BasicNameValuePair("regCode", data.getString("regCode")));//验证码
		params.add(new BasicNameValuePair("regType", data.getString("regType")));//用户注册类型
		params.add(new BasicNameValuePair("userType", data.getString("userType")));//用户类型
		Request<RegisterResponse> request = new JsonRequest<RegisterResponse>(
				0, UrlConfig.BASE_URL + "app/user/userRegister.do", params, tag, listenter,RegisterResponse.getTypeToken());
		// Nothing here waits for the reply; the result reaches the caller only through listenter.
		queue.addRequest(request);
	}

	/**
	 * 用户找回密码
	 * */
	public void findPassWord(Bundle data,Request.RequestListenter<RegisterResponse> listenter,int tag){
		
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", data.getString("username")));//用户名
		// Only the password goes through FileUtil.md5 here; the username and code are sent as
		// entered.
		params.add(new BasicNameValuePair("password", FileUtil.md5(data.getString("password"))));//密码
		params.add(new BasicNameValuePair("regCode", data.getString("regCode")));//验证码
		Request<RegisterResponse> request = new JsonRequest<RegisterResponse>(
				0,
				UrlConfig.BASE_URL + "app/user/retrievePassword.do", params,
				tag, listenter,RegisterResponse.getTypeToken());
		queue.addRequest(request);
	}

	/**
	 * 用户修改密码
	 * */
	public void changePassWord(Bundle data,Request.RequestListenter<RegisterResponse> listenter,int tag){
		
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// These keys must match the ones ChangePswView puts in its Bundle. Each value is passed
		// through FileUtil.md5 before it becomes a parameter.
		params.add(new BasicNameValuePair("curpw", FileUtil.md5(data.getString("curpw"))));//原密码
		params.add(new BasicNameValuePair("newpw", FileUtil.md5(data.getString("newpw"))));//新密码
		params.add(new BasicNameValuePair("confirmPw", FileUtil.md5(data.getString("confirmPw"))));//二次确认新密码
		Request<RegisterResponse> request = new JsonRequest<RegisterResponse>(
				0, UrlConfig.BASE_URL + "app/user/editPassword.do", params, tag,
				listenter,RegisterResponse.getTypeToken());
		queue.addRequest(request);
	}
}
