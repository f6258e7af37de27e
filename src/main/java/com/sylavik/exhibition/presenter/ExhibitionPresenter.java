/*
 * Builds and queues the two exhibition list requests: getList sends form pairs for a keyword
 * search, while getIndexList packs its values into the query string. Both parse replies into
 * ResponseModel of a list of ExhibitionModel through that class's type token, and both hand the
 * given listener and tag to the request.
 */
package com.sylavik.exhibition.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.base.BasePresenter;
import com.sylavik.exhibition.model.ExhibitionModel;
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

/**
 * bus选展览-Presenter
 * */
public class ExhibitionPresenter extends BasePresenter {
	public ExhibitionPresenter(Context context) {
		super(context);
	}  

	/**
	 * 获取展览列表
	 * 
	 * @param flag
	 *            标志
	 * @param keywords
	 *            关键字
	 * @param currentpage
	 *            当前页码
	 * @param requestListenter
	 * @param tag
	 */
	public void getList(int flag, String keywords, int currentpage,
			Request.RequestListenter<ResponseModel<List<ExhibitionModel>>> requestListenter,
			int tag) {
		// Integers become strings here; for flag 2 and page 3 the pairs read type=2 and page=3.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("type",new StringBuilder().append(flag).toString()));
		nameValuePairs.add(new BasicNameValuePair("page",new StringBuilder().append(currentpage).toString()));
		// keywords must not be null, since URLEncoder.encode throws on null.
		nameValuePairs.add(new BasicNameValuePair("keywords",URLEncoder.encode(keywords)));
		// Page size comes from the shared Constant instance, so every getList call pages by the
		// same count.
		nameValuePairs.add(new BasicNameValuePair("pageSize",
				new StringBuilder().append(Constant.getInstance().pageSize).toString()));
		String url = new StringBuilder().append(UrlConfig.BASE_URL).append("app/exhibition/exhibitionList.do")
				.toString();
 
		TypeToken<ResponseModel<List<ExhibitionModel>>> typeToken = ExhibitionModel.getTypeToken();
		JsonRequest<ResponseModel<List<ExhibitionModel>>> jsonRequest = new JsonRequest<ResponseModel<List<ExhibitionModel>>>(
				0, url, nameValuePairs, tag, requestListenter,
				typeToken);
		// queue is the request queue inherited from BasePresenter.
		queue.addRequest(jsonRequest);
	}

	/**
	 * 首页-展览列表
	 * 
	 * @param flag
	 *            标志
	 * @param currentpage
	 * @param requestListenter
	 * @param tag
	 */
	public void getIndexList(int flag, int currentpage,
			Request.RequestListenter<ResponseModel<List<ExhibitionModel>>> requestListenter,
			int tag) {
		TypeToken<ResponseModel<List<ExhibitionModel>>> typeToken = ExhibitionModel.getTypeToken();
		// The page size is fixed at 1 here; with currentpage 1 and flag 0 the url ends in
		// indexExhibitionList.do?pageSize=1&page=1&type=0.
		JsonRequest<ResponseModel<List<ExhibitionModel>>> jsonRequest = new JsonRequest<ResponseModel<List<ExhibitionModel>>>(
				0, UrlConfig.BASE_URL
						+ "app/exhibition/indexExhibitionList.do?" + 
						"pageSize="+1+
						"&page="+currentpage+
						"&type="+flag, tag, requestListenter, typeToken);

		queue.addRequest(jsonRequest);
	}

}
