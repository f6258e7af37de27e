/*
 * Builds and queues the network requests for brand screens: a paged brand search, one brand's
 * detail, and a paged list of a brand's goods. Each method builds a URL from UrlConfig.BASE_URL,
 * wraps it with any parameters and a TypeToken in a JsonRequest, and adds it to the inherited
 * queue. The int passed as callbackListenter goes into the request alongside the listener, so one
 * listener can tell its requests apart.
 */
package com.sylavik.brand.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.base.BasePresenter;
import com.sylavik.brand.model.BrandDetailModel;
import com.sylavik.brand.model.BrandModel;
import com.sylavik.mall.model.MallGoodListModel;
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

public class BrandPresenter extends BasePresenter {

    public BrandPresenter(Context context) {
        super(context);
    }

    /**
     * 品牌列表
     *
     * @param keyword            查询关键字
     * @param page               第几页
     * @param requestListenter   回调
     * @param callbackListenter
     */
    public void getList(String keyword, int page,
                        Request.RequestListenter<ResponseModel<List<BrandModel>>> requestListenter, int callbackListenter) {
        // The page number and page size are sent as name-value pairs rather than in the URL.
        // pageSize is fixed at 10 here.
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("page", new StringBuilder(
                String.valueOf(page)).toString()));
        // keyword must not be null, because URLEncoder.encode throws on null. The one-argument
        // form encodes with the platform default charset.
        parameter.add(new BasicNameValuePair("keyWord", URLEncoder.encode(keyword)));
        Constant.getInstance();
        parameter.add(new BasicNameValuePair("pageSize",
                new StringBuilder(String.valueOf(10)).toString()));
        String url = new StringBuilder(String.valueOf(UrlConfig.BASE_URL)).append("app/brands/getBrandList.do").toString();
        TypeToken<ResponseModel<List<BrandModel>>> typeToken = BrandModel.getTypeToken();
        // Passing the parameter list separately means this URL carries no query string, unlike
        // getDetail's URL.
        JsonRequest<ResponseModel<List<BrandModel>>> request = new JsonRequest<ResponseModel<List<BrandModel>>>(0,
                url, parameter, callbackListenter, requestListenter, typeToken);
        queue.addRequest(request);
    }

    /**
     * 品牌页获取品牌信息
     *
     * @param brandId
     * @param requestListenter
     * @param callbackListenter
     */
    public void getDetail(int brandId, Request.RequestListenter<ResponseModel<BrandDetailModel>> requestListenter, int callbackListenter) {
        // brandId is written straight into the query string, so this request needs no parameter
        // list. For example, brandId 7 gives BASE_URL followed by
        // "app/brands/getBrandDetail.do?brandId=7".
        String url = new StringBuilder(String.valueOf(UrlConfig.BASE_URL)).append("app/brands/getBrandDetail.do?").append("brandId=").append(brandId).toString();
        JsonRequest<ResponseModel<BrandDetailModel>> request = new JsonRequest<ResponseModel<BrandDetailModel>>(0,
                url, callbackListenter, requestListenter, BrandDetailModel.getTypeToken());
        queue.addRequest(request);
    }

    /**
     * 品牌商品列表
     *
     * @param brandId            品牌id
     * @param requestListenter   回调
     * @param callbackListenter
     */
    public void getBrandGoods(int brandId, Request.RequestListenter<ResponseModel<MallGoodListModel>> requestListenter, int callbackListenter,
                              int page, String key) {
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("page", new StringBuilder(
                String.valueOf(page)).toString()));
        // key must not be null for the same reason as in getList. This endpoint names the field
        // "keywords", whereas getList sends "keyWord".
        parameter.add(new BasicNameValuePair("keywords", URLEncoder.encode(key)));
        Constant.getInstance();
        parameter.add(new BasicNameValuePair("pageSize", new StringBuilder(String.valueOf(10)).toString()));

        // brandId goes in the query string, while page, keywords and pageSize travel in the
        // parameter list.
        String url = new StringBuilder(String.valueOf(UrlConfig.BASE_URL)).append("app/brands/getGoodsListByBrandId.do").append("?brandId=").append(brandId).toString();
        TypeToken<ResponseModel<MallGoodListModel>> typeToken = MallGoodListModel.getTypeToken();
        JsonRequest<ResponseModel<MallGoodListModel>> request = new JsonRequest<ResponseModel<MallGoodListModel>>(0,
                url, parameter, callbackListenter, requestListenter, typeToken);
        queue.addRequest(request);
    }


}
