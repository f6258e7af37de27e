/*
 * Builds JSON requests against UrlConfig.BASE_URL for help details, help categories, paged help
 * lists, about info and feedback, and adds each one to the inherited queue. Results reach the
 * caller's listener and are parsed with the TypeToken of the matching model. Every request passes
 * 0 as its first constructor argument and forwards the caller's method unchanged; two of them also
 * carry a name-value parameter list.
 */
package com.sylavik.more.presenter;

import android.content.Context;

import com.sylavik.base.BasePresenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.more.model.AboutModel;
import com.sylavik.more.model.HelpContent;
import com.sylavik.more.model.HelpListModel;
import com.sylavik.more.model.HelpModel;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

public class MorePresenter extends BasePresenter {

	public MorePresenter(Context context) {
		super(context);
	}

	// 获取帮助详情
	public void helpContent(String id, int method, Request.RequestListenter<ResponseModel<HelpContent>> listenter) {
		// id is concatenated into the query string exactly as given.
		JsonRequest<ResponseModel<HelpContent>> request = new JsonRequest(
				0, UrlConfig.BASE_URL + "app/h/helpDetail.do?id=" + id,  method,
				listenter, HelpContent.getTypeToken());
		queue.addRequest(request);
	}
	
	
	// 获取详细分类
	public void getHelpClassifyFirst(int method, Request.RequestListenter<ResponseModel<List<HelpModel>>> listenter) {
		JsonRequest<ResponseModel<List<HelpModel>>> request = new JsonRequest(
				0, UrlConfig.BASE_URL + "app/h/classifyFirst.do",  method,
				listenter, HelpModel.getTypeToken());
		queue.addRequest(request);
	}
	
	// 获取帮助列表
	public void getHelpList(String claId, int page, int method, Request.RequestListenter<ResponseModel<List<HelpListModel>>> listenter) {
		// page is turned into a string, and pageSize is always the literal 10, whatever Constant
		// holds.
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		httpParams.add(new BasicNameValuePair("claId", claId));
		httpParams.add(new BasicNameValuePair("page", page + ""));
		Constant.getInstance();
		httpParams.add(new BasicNameValuePair("pageSize", 10 + ""));
		JsonRequest<ResponseModel<List<HelpListModel>>> request = new JsonRequest(
				0, UrlConfig.BASE_URL + "app/h/helpList.do" ,httpParams,method,
				listenter, HelpListModel.getTypeToken());
		queue.addRequest(request);
	}	
	
	//关于我们
	public void getAbout(int method, Request.RequestListenter<ResponseModel<AboutModel>> listenter) {
		// The flag query value is a fixed literal, so this request takes no caller data besides
		// method.
		JsonRequest<ResponseModel<AboutModel>> request = new JsonRequest(
				0, UrlConfig.BASE_URL + "app/appcenter/baseinfo.do?flag=" + "YOUR_APP_FLAG", method,
				listenter, AboutModel.getTypeToken());
		queue.addRequest(request);
	}
	
	//	意见反馈
	public void feedBack(String content, String phoneType, String phoneSysVersion, String appVersion, int method, Request.RequestListenter<ResponseModel<String>> listenter){
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		// Only content is URL-encoded, using the single-argument URLEncoder.encode and therefore
		// the platform default charset; the other three values are added raw.
		httpParams.add(new BasicNameValuePair("content", URLEncoder.encode(content)));
		httpParams.add(new BasicNameValuePair("phoneType", phoneType));
		httpParams.add(new BasicNameValuePair("appVersion", appVersion));
		httpParams.add(new BasicNameValuePair("phoneSysVersion", phoneSysVersion));
		// The response is parsed with ResponseModel's own type token, declared here as
		// ResponseModel<String>.
		JsonRequest<ResponseModel<String>> request = new JsonRequest(
				0, UrlConfig.BASE_URL + "app/appcenter/commitFeedback.do" ,httpParams,method,
				listenter, ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
}
