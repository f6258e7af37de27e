/*
 * Builds and queues the request that fetches the tool list. It puts paging parameters into
 * name-value pairs and joins the endpoint path to UrlConfig.BASE_URL. It then hands the inherited
 * queue a JsonRequest that decodes the reply through the ToolsModel type token, passing the
 * caller's listener and action code through for the callback.
 */
package com.sylavik.tools.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.base.BasePresenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.tools.model.ToolsModel;
import com.sylavik.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

public class ToolsPresenter extends BasePresenter {

	public ToolsPresenter(Context context) {
		super(context);
	}
	public void getList(Request.RequestListenter<ResponseModel<List<ToolsModel>>> requestListenter,int action){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Paging is fixed: every call asks for page 1 with a page size of 10.
		nameValuePairs.add(new BasicNameValuePair("page", "1"));
		String size = String.valueOf(10);
		nameValuePairs.add(new BasicNameValuePair("pagesize", new StringBuilder(size).toString()));
		String url = new StringBuilder(UrlConfig.BASE_URL)
		.append("app/tools/listTools.do").toString();
		TypeToken<ResponseModel<List<ToolsModel>>> token = ToolsModel.getTypeToken();
		JsonRequest<ResponseModel<List<ToolsModel>>> request = new JsonRequest<ResponseModel<List<ToolsModel>>>(
				0, url, nameValuePairs, action, requestListenter, token);
		queue.addRequest(request);
	}

}
