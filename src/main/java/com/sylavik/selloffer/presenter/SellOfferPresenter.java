/*
 * Builds HTTP requests for entry lists and single entries, and adds each one to the inherited
 * queue. Responses are parsed through the model classes' TypeTokens and handed to the caller's
 * listener together with the caller's tag. The two list calls send their values through a
 * parameter list, while the detail id is appended straight to the URL query. No method returns
 * data, so callers get results only through the listener.
 */
package com.sylavik.selloffer.presenter;

import android.content.Context;

import com.sylavik.base.BasePresenter;
import com.sylavik.model.ResponseModel;
import com.sylavik.selloffer.model.SellOfferDetailModel;
import com.sylavik.selloffer.model.SellOfferListModel;
import com.sylavik.util.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

public class SellOfferPresenter extends BasePresenter {

	public SellOfferPresenter(Context context) {
		super(context);
	}
	
	/**
	 * Requests one page of entries, filtered by content type and search text. The page size is
	 * always sent as 10, whatever the caller wants.
	 */
	public void getList(int contentType,String searchText,int page,Request.RequestListenter<ResponseModel<List<SellOfferListModel>>> listener,int tag){
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		parameter.add(new BasicNameValuePair("contentType", new StringBuilder(String.valueOf(contentType)).toString()));
		parameter.add(new BasicNameValuePair("page", new StringBuilder(String.valueOf(page)).toString()));
		// The search text is URL-encoded before it goes into the parameter, so a space becomes '+'
		// and non-ASCII characters become percent escapes.
		parameter.add(new BasicNameValuePair("searchText", URLEncoder.encode(searchText)));
		parameter.add(new BasicNameValuePair("pagesize",new StringBuilder(String.valueOf(10)).toString()));
		
		JsonRequest<ResponseModel<List<SellOfferListModel>>> request = new JsonRequest<ResponseModel<List<SellOfferListModel>>>(0, 
				UrlConfig.BASE_URL + "app/supplyAndDemand/getSupplyAndDemandList.do", 
				parameter,
				tag, 
				listener, 
				SellOfferListModel.getTypeToken());
		queue.addRequest(request);
	}

	
	/**
	 * Asks for the entries of one content type with no page, page size or search parameter, unlike
	 * getList.
	 */
	public void getIndexList(int contentType,Request.RequestListenter<ResponseModel<List<SellOfferListModel>>> listener,int tag){
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		parameter.add(new BasicNameValuePair("contentType", new StringBuilder(String.valueOf(contentType)).toString()));
		JsonRequest<ResponseModel<List<SellOfferListModel>>> request = new JsonRequest<ResponseModel<List<SellOfferListModel>>>(0, 
				UrlConfig.BASE_URL + "app/supplyAndDemand/getIndexSupplyAndDemand.do", 
				parameter,
				tag, 
				listener, 
				SellOfferListModel.getTypeToken());
		queue.addRequest(request);
	}

	
	
	public void getDetail(int id,Request.RequestListenter<ResponseModel<SellOfferDetailModel>> listener,int tag){
		// The id is written into the query string directly, with no parameter list; being an int
		// it needs no encoding, so id 42 gives ...getSupplyAndDemandInfo.do?id=42.
		JsonRequest<ResponseModel<SellOfferDetailModel>> request = new JsonRequest<ResponseModel<SellOfferDetailModel>>(0, 
				UrlConfig.BASE_URL + "app/supplyAndDemand/getSupplyAndDemandInfo.do?"+"id="+id, 
				tag, listener,
				SellOfferDetailModel.getTypeToken());
		queue.addRequest(request);
	}

}
