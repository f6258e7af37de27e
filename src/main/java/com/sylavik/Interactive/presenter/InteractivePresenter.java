/*
 * Builds and queues the HTTP requests for growth records: listing all records or the user's own,
 * paging comments, liking, commenting, reporting and switching a record's type. Each method builds
 * a URL from UrlConfig.BASE_URL, pairs it with a Gson TypeToken for the expected ResponseModel
 * shape, and adds a JsonRequest to the queue inherited from BasePresenter. Results arrive later
 * through the caller's listener r, and m is passed through to the request unchanged. Every list
 * endpoint reads its page size from the Constant singleton, so changing that value changes all
 * paged calls. No method returns a result or waits for the response.
 */
package com.sylavik.Interactive.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.Interactive.model.InteractiveCommentModel;
import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.base.BasePresenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

public class InteractivePresenter extends BasePresenter {

	public InteractivePresenter(Context context) {
		super(context);
	}

	/**
	 * 获取成长记录列表
	 * @param page
	 */
	public void getGrowthRecordList(int page,Request.RequestListenter<ResponseModel<List<InteractiveListModel>>> r,int m){
		// page goes into the query string unchecked; with page 2 and a pageSize of 10 the URL ends
		// "listRecord.do?page=2&pageSize=10".
		String url = UrlConfig.BASE_URL+"app/record/listRecord.do?page="+page+"&pageSize="+Constant.getInstance().pageSize;
		// The token carries the full generic type, which Gson cannot recover from the class alone
		// because of type erasure.
		TypeToken<ResponseModel<List<InteractiveListModel>>> typeToken=InteractiveListModel.getTypeToken();
		JsonRequest<ResponseModel<List<InteractiveListModel>>> request=
				new JsonRequest<ResponseModel<List<InteractiveListModel>>>(0, url, m, r, typeToken);
		queue.addRequest(request);
	}
	
	/**
	 * 给成长记录点赞 
	 * @param id 记录主键ID
	 */
	public void sendLikePost(int id,Request.RequestListenter<ResponseModel<String>> r,int m){
		// A like needs only the record id in the query; the reply is parsed as
		// ResponseModel<String> with the token from ResponseModel.
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(
				0, UrlConfig.BASE_URL+ "app/record/createPraize.do?id=" + id,m,r,ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 添加成长记录评论
	 * @param id 成长记录主键ID
	 * @param text 内容
	 */
	public void sendComment(int id,String text,Request.RequestListenter<ResponseModel<String>> r,int m){
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		// Text is URL-encoded with the one-argument URLEncoder.encode, which uses the platform
		// default charset, before it goes into the parameter list; id is sent as its decimal
		// string.
		parmas.add(new BasicNameValuePair("content", URLEncoder.encode(text)));
		parmas.add(new BasicNameValuePair("id", id+""));
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(
				0, UrlConfig.BASE_URL+ "app/record/createComment.do",parmas,m,r,ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 举报
	 * @param id 记录主键ID
	 * @param reason 理由
	 * @param type 类型
	 */
	public void sendReport(String id,String reason,String type,Request.RequestListenter<ResponseModel<String>> r,int m){
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		// reason is URL-encoded the same way as comment text, while type and id are added as
		// given.
		parmas.add(new BasicNameValuePair("reason", URLEncoder.encode(reason)));
		parmas.add(new BasicNameValuePair("type",type));
		parmas.add(new BasicNameValuePair("id",id));
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(
				0, UrlConfig.BASE_URL+ "app/record/report.do",parmas,m,r,ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	/**
	 * 获取我的成长记录列表
	 * @param page
	 */
	public void getMyGrowthRecordList(int page,Request.RequestListenter<ResponseModel<List<InteractiveListModel>>> r,int m){
		// Same as getGrowthRecordList but against listMyRecord.do; no user id is sent in the
		// query.
		String url = UrlConfig.BASE_URL+"app/record/listMyRecord.do?page="+page+"&pageSize="+Constant.getInstance().pageSize;
		TypeToken<ResponseModel<List<InteractiveListModel>>> typeToken=InteractiveListModel.getTypeToken();
		JsonRequest<ResponseModel<List<InteractiveListModel>>> request=
				new JsonRequest<ResponseModel<List<InteractiveListModel>>>(0, url, m, r, typeToken);
		queue.addRequest(request);
	}
	
	/**
	 * 获取成长记录评论列表
	 * @param id 记录主键
	 * @param page 
	 */
	public void getGrowthRecordComment(int id,int page,Request.RequestListenter<ResponseModel<List<InteractiveCommentModel>>> r,int m){
		// A comment page is tied to one record by id, plus the shared paging parameters.
		String url = UrlConfig.BASE_URL+"app/record/listComment.do?id="+id+"&page="+page+"&pageSize="+Constant.getInstance().pageSize;
		TypeToken<ResponseModel<List<InteractiveCommentModel>>> typeToken=InteractiveCommentModel.getTypeToken();
		JsonRequest<ResponseModel<List<InteractiveCommentModel>>> request=
				new JsonRequest<ResponseModel<List<InteractiveCommentModel>>>(0, url, m, r, typeToken);
		queue.addRequest(request);
	}
	
	/**
	 * 更改成长记录类型
	 * @param id
	 */
	public void changeGrowthRecordType(int id,Request.RequestListenter<ResponseModel<String>> r,int m){
		// No target type is sent; the request carries only the record id.
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(
				0, UrlConfig.BASE_URL+ "app/record/switchtype.do?id=" + id,m,r,ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	
}
