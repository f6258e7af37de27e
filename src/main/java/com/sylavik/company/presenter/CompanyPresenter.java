/*
 * Builds HTTP requests for the company screens and adds them to the queue inherited from
 * BasePresenter. Each method collects its parameters as name–value pairs, except the detail call,
 * which appends the id to the URL. Each request is paired with the TypeToken of the matching model
 * so that the response parses straight into a ResponseModel. Results arrive through the caller's
 * listener, and the caller's tag travels with each request so that one listener can tell the
 * responses apart. No method returns anything, and every paged call asks for ten items per page.
 */
package com.sylavik.company.presenter;

import android.content.Context;

import com.sylavik.base.BasePresenter;
import com.sylavik.company.model.CompanyDetailModel;
import com.sylavik.company.model.CompanyGoodModel;
import com.sylavik.company.model.CompanyListModel;
import com.sylavik.company.model.CompanyMessageModel;
import com.sylavik.model.ArticleDetailModel;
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

public class CompanyPresenter extends BasePresenter {

    public CompanyPresenter(Context context) {
        super(context);
    }

    /**
     * Requests one page of companies that match keyWords. The keyword is URL-encoded with the
     * platform default charset before it becomes a parameter, so a null keyword throws here,
     * before any request is queued.
     */
    public void getList(String keyWords, int page, Request.RequestListenter<ResponseModel<List<CompanyListModel>>> listenter, int tag) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("page", "" + page));
        values.add(new BasicNameValuePair("keyWord", "" + URLEncoder.encode(keyWords)));
        Constant.getInstance();
        values.add(new BasicNameValuePair("pageSize", "" + 10));
        JsonRequest<ResponseModel<List<CompanyListModel>>> request = new JsonRequest<>(0,
                UrlConfig.BASE_URL + "app/company/getCompanyList.do", values, tag,
                listenter, CompanyListModel.getTypeToken());
        queue.addRequest(request);
    }

    /**
     * Passes id in the query string instead of in a parameter list; for example, id 7 gives a URL
     * ending in getCompanyDetail.do?id=7.
     */
    public void getDetail(int id, Request.RequestListenter<ResponseModel<CompanyDetailModel>> listenter, int tag) {
        JsonRequest<ResponseModel<CompanyDetailModel>> request = new JsonRequest<>(0,
                UrlConfig.BASE_URL + "app/company/getCompanyDetail.do" + "?id=" + id, tag,
                listenter, CompanyDetailModel.getTypeToken());
        queue.addRequest(request);
    }


    /**
     * Pages through the news items of company id, ten per page.
     */
    public void getMessageList(int id, int page, Request.RequestListenter<ResponseModel<List<CompanyMessageModel>>> listenter, int tag) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("page", "" + page));
        values.add(new BasicNameValuePair("id", "" + id));
        Constant.getInstance();
        values.add(new BasicNameValuePair("pageSize", "" + 10));
        JsonRequest<ResponseModel<List<CompanyMessageModel>>> request = new JsonRequest<>(0,
                UrlConfig.BASE_URL + "app/company/getCompanyNewsListByid.do", values, tag,
                listenter, CompanyMessageModel.getTypeToken());
        queue.addRequest(request);
    }

    /**
     * Fetches one news item by newsId, and its body parses into ArticleDetailModel rather than
     * into a company model.
     */
    public void getMessageDetail(int newsId, Request.RequestListenter<ResponseModel<ArticleDetailModel>> listenter, int tag) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("newsId", "" + newsId));
        JsonRequest<ResponseModel<ArticleDetailModel>> request = new JsonRequest<>(0,
                UrlConfig.BASE_URL + "app/company/getCompanyNewsDetail.do", values, tag,
                listenter, ArticleDetailModel.getTypeToken());
        queue.addRequest(request);
    }


    /**
     * Combines the company id, an encoded keyword and the page number to list that company's
     * goods, ten per page.
     */
    public void getGoodList(int id, String keywords, int page, Request.RequestListenter<ResponseModel<List<CompanyGoodModel>>> listenter, int tag) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("page", "" + page));
        values.add(new BasicNameValuePair("id", "" + id));
        values.add(new BasicNameValuePair("keyWord", "" + URLEncoder.encode(keywords)));
        Constant.getInstance();
        values.add(new BasicNameValuePair("pageSize", "" + 10));
        JsonRequest<ResponseModel<List<CompanyGoodModel>>> request = new JsonRequest<>(0,
                UrlConfig.BASE_URL + "app/company/getCompanyGoodListByid.do", values, tag,
                listenter, CompanyGoodModel.getTypeToken());
        queue.addRequest(request);
    }
}
