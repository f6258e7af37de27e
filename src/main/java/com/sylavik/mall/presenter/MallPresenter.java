/*
 * Builds and queues the mall's network requests: categories, attribute filters, product lists,
 * product details, default address, shipping fee, order totals and order submission. Each method
 * turns its arguments or Bundle into either a query string or a list of name-value pairs. It wraps
 * them in a JsonRequest together with the caller's listener, the caller's int code and the
 * matching model's type token, then adds it to the inherited queue. Nothing is returned, so
 * results reach the caller only through the listener. This class keeps no state between calls.
 */
package com.sylavik.mall.presenter;

import android.content.Context;
import android.os.Bundle;

import com.sylavik.base.BasePresenter;
import com.sylavik.mall.model.AttributeModel;
import com.sylavik.mall.model.ExpressPriceModel;
import com.sylavik.mall.model.GoodsDetailIntroModel;
import com.sylavik.mall.model.MallGoodDetatilModel;
import com.sylavik.mall.model.MallGoodListModel;
import com.sylavik.mall.model.MallTpyeModel;
import com.sylavik.mall.model.SubmitOrderModel;
import com.sylavik.mall.model.TotAmountModel;
import com.sylavik.model.AddressModel;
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
 * @Description:商城Presenter
 * @File:MallPresenter.java
 */
public class MallPresenter extends BasePresenter {

	/**
	 * The context goes straight to BasePresenter, which provides the queue field that every method
	 * below adds to.
	 */
	public MallPresenter(Context context) {
		super(context);
	}

	/**
	 * 
	 * @Description:得到商城所有的分类：如食品 ，数码家电
	 * @Params  @param listenter
	 * @Params  @param CONSTANCE
	 */
	public void getMallGoodType(Request.RequestListenter<ResponseModel<List<MallTpyeModel>>> listenter ,int CONSTANCE){
		// No parameters are needed, so the request is built from the URL alone. The type token
		// tells the parser to read a list of categories inside the response wrapper.
		JsonRequest<ResponseModel<List<MallTpyeModel>>> requestTel = new JsonRequest<ResponseModel<List<MallTpyeModel>>>(
				0, UrlConfig.BASE_URL + "app/goods/classifyFirst.do", CONSTANCE,
				listenter, MallTpyeModel.getTypeToken());
		queue.addRequest(requestTel);
	}
	
	/**
	 * 
	 * @Description:得到商城所有的属性：如XX尺寸，颜色
	 * @Params  @param classifyId
	 * @Params  @param listenter
	 * @Params  @param CONSTANCE
	 */
	public void getAttribute(String classifyId,Request.RequestListenter<ResponseModel<List<AttributeModel>>> listenter ,int CONSTANCE){
		// classifyId is appended to the query string exactly as given, without encoding, so it
		// must already be URL-safe. For example, "12" yields
		// getClassifyAttribute.do?classifyId=12.
		JsonRequest<ResponseModel<List<AttributeModel>>> requestTel = new JsonRequest<ResponseModel<List<AttributeModel>>>(
				0, UrlConfig.BASE_URL + "app/goods/getClassifyAttribute.do?"+"classifyId=" + classifyId,CONSTANCE, listenter, AttributeModel.getTypeToken());
		queue.addRequest(requestTel);
	} 
	
	
	/**
	 * @Description:得到商城商品列表
	 * @Params @param data 分类id classifyId ，排序sort，页码page，模糊搜索keywords
	 * @Params @param CONSTANCE
	 * @Params @param listenter
	 */
	public void getMallGoods(Bundle data, int CONSTANCE, Request.RequestListenter<ResponseModel<MallGoodListModel>> listenter) {
		// Parameters travel in a list, not in the URL, in this order: classifyId (optional), sort,
		// page, keywords, pageSize.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Bundle.getInt returns 0 for a missing key, so a missing classifyId and a zero classifyId
		// both leave the parameter out.
		if (data.getInt("classifyId")!=0) {
			params.add(new BasicNameValuePair("classifyId",data.getInt("classifyId")+""));
		}
	    // sort is passed through unchanged, and a missing key gives a null value.
	    params.add(new BasicNameValuePair("sort", data.getString("sort")));
	    params.add(new BasicNameValuePair("page", data.getInt("page")+""));
	    // keywords must be present, because URLEncoder.encode throws on null. It uses the platform
	    // default charset and turns spaces into '+', so "red shoe" is sent as "red+shoe".
	    params.add(new BasicNameValuePair("keywords", URLEncoder.encode(data.getString("keywords"))));
	    Constant.getInstance();
	    // Page size is fixed at the string "10" here and in the other two list queries.
	    params.add(new BasicNameValuePair("pageSize", 10+""));
		JsonRequest<ResponseModel<MallGoodListModel>> requestTel = new JsonRequest<ResponseModel<MallGoodListModel>>(
				0, UrlConfig.BASE_URL + "app/goods/goodsList.do", params, CONSTANCE, listenter,
				MallGoodListModel.getTypeToken());
		queue.addRequest(requestTel);
	} 
	
	/**
	 * @Description:得到商城商品列表-通过属性
	 * @Params @param data 分类id classifyId ，排序sort，所有的属性集合（model转为json数据上传）curAttr ，页码page，模糊搜索keywords
	 * @Params @param CONSTANCE
	 * @Params @param listenter
	 */
	public void getMallGoodsByAttribute(Bundle data, int CONSTANCE, Request.RequestListenter<ResponseModel<MallGoodListModel>> listenter) {
		// Takes the same parameters as getMallGoods plus curAttr, but sends them to goodsFilter.do
		// instead of goodsList.do.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (data.getInt("classifyId")!=0) {
			params.add(new BasicNameValuePair("classifyId",data.getInt("classifyId")+""));
		}
		// curAttr is forwarded as an already-built string; the caller serializes the chosen
		// attributes to JSON before putting them in the Bundle.
		params.add(new BasicNameValuePair("curAttr",data.getString("curAttr")));
	    params.add(new BasicNameValuePair("sort", data.getString("sort")));
	    params.add(new BasicNameValuePair("page", data.getInt("page")+""));
	    params.add(new BasicNameValuePair("keywords", URLEncoder.encode(data.getString("keywords"))));
	    Constant.getInstance();
	    params.add(new BasicNameValuePair("pageSize", 10+""));
		JsonRequest<ResponseModel<MallGoodListModel>> requestTel = new JsonRequest<ResponseModel<MallGoodListModel>>(
				0, UrlConfig.BASE_URL + "app/goods/goodsFilter.do", params, CONSTANCE, listenter,
				MallGoodListModel.getTypeToken());
		queue.addRequest(requestTel);
	} 
	
	/**
	 * @Description:得到商城商品列表-搜索
	 * @Params @param data 页码page，搜索关键字keywords
	 * @Params @param CONSTANCE
	 * @Params @param listenter
	 */
	public void getMallGoodsBySrarch(Bundle data, int CONSTANCE, Request.RequestListenter<ResponseModel<MallGoodListModel>> listenter) {
		// Only page, keywords and pageSize are sent, to the same goodsList.do as getMallGoods, so
		// any classifyId or sort in the Bundle is ignored.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", data.getInt("page")+""));
	    params.add(new BasicNameValuePair("keywords",URLEncoder.encode(data.getString("keywords"))));
	    Constant.getInstance();
	    params.add(new BasicNameValuePair("pageSize", 10+""));
		JsonRequest<ResponseModel<MallGoodListModel>> requestTel = new JsonRequest<ResponseModel<MallGoodListModel>>(
				0, UrlConfig.BASE_URL + "app/goods/goodsList.do", params, CONSTANCE, listenter,
				MallGoodListModel.getTypeToken());
		queue.addRequest(requestTel);
	}
	
	/**
	 * 
	 * @Description:普通商品信息
	 * @Params  @param mage 商品mainGoodsMdf
	 * @Params  @param mate 商品id
	 * @Params  @param mListenter
	 * @Params  @param CONSTANCE
	 */
	public void getGoodsDetail(String mage,String mate,Request.RequestListenter<ResponseModel<MallGoodDetatilModel>> mListenter,int CONSTANCE){
		// Both values are concatenated unencoded into the query. For example, mage "abc" and mate
		// "7" give goodsDetailBase.do?mainGoodsMdf=abc&goodsId=7.
		JsonRequest<ResponseModel<MallGoodDetatilModel>> jRequest = new JsonRequest<>(0,
				UrlConfig.BASE_URL + "app/goods/goodsDetailBase.do?mainGoodsMdf="+mage+"&goodsId="+mate, CONSTANCE, 
				mListenter, MallGoodDetatilModel.getTypeToken());
		queue.addRequest(jRequest);
	}

	/**
	 * 
	 * @Description:活动商品详情
	 * @Params  @param mage 商品mainGoodsMdf
	 * @Params  @param mate 活动id
	 * @Params  @param mListenter
	 * @Params  @param CONSTANCE
	 */
	public void getActivityGoodsDetail(String mage,int mate,Request.RequestListenter<ResponseModel<MallGoodDetatilModel>> mListenter,int CONSTANCE){
		// Unlike getGoodsDetail, this endpoint names the product parameter goodsMainMdf and takes
		// an int activity id, which concatenation turns into its decimal digits.
		JsonRequest<ResponseModel<MallGoodDetatilModel>> jRequest = new JsonRequest<>(0,
				UrlConfig.BASE_URL + "app/promotions/getActGoodsDetail.do?goodsMainMdf="+mage+"&actId="+mate, CONSTANCE,
				mListenter, MallGoodDetatilModel.getTypeToken());
		queue.addRequest(jRequest);
	}
	
	/**
	 * 
	 * @Description:商品详情介绍
	 * @Params  @param mage
	 *
	 */
	public void getGoodsDetailIntro(String mage, Request.RequestListenter<ResponseModel<GoodsDetailIntroModel>> listenter, int CONSTANCE){
		// Only the main product id is sent, unencoded. The response model holds just mainGoodsMdf
		// and details.
		JsonRequest<ResponseModel<GoodsDetailIntroModel>> jRequest = new JsonRequest<>(0,
				UrlConfig.BASE_URL + "app/goods/goodsDetailIntro.do?mainGoodsMdf="+mage, CONSTANCE,
				listenter, GoodsDetailIntroModel.getTypeToken());
		queue.addRequest(jRequest);
	}
	/**
	 * 
	 * @Description:用户默认地址
	 * @Params  @param constance
	 * @Params  @param listenter
	 */
	public void getUserDefaultAddr(int constance,Request.RequestListenter<ResponseModel<AddressModel>> listenter){
		// Takes no arguments beyond the code and listener, so the URL alone selects what is
		// returned.
		JsonRequest<ResponseModel<AddressModel>> jRequest = new JsonRequest<>(0, UrlConfig.BASE_URL + "app/address/userDefaultAddr.do",
				constance, listenter, AddressModel.getTypeToken());
		queue.addRequest(jRequest);
		
	}

	/**
	 * Reads the Bundle keys goodsMdf, goodsCount, actIdStr and addressId and sends them as
	 * subGoodsMdfStr, subgoodsCountStr, actIdStr and addressId, with a missing key giving a null
	 * value. The first JsonRequest argument here is 2, not the 0 used by the lookup methods, and
	 * the pairs go in the list rather than the URL.
	 */
	public void getExpressPrice(Bundle mBundle, int constance, Request.RequestListenter<ResponseModel<ExpressPriceModel>> listenter) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("subGoodsMdfStr",mBundle.getString("goodsMdf")));
		params.add(new BasicNameValuePair("subgoodsCountStr",mBundle.getString("goodsCount")));
		params.add(new BasicNameValuePair("actIdStr",mBundle.getString("actIdStr")));
		params.add(new BasicNameValuePair("addressId",mBundle.getString("addressId")));
		JsonRequest<ResponseModel<ExpressPriceModel>> jRequest = new JsonRequest<>(2, UrlConfig.BASE_URL + "app/mall/order/getExpressFee.do",
				params, constance, listenter, ExpressPriceModel.getTypeToken());
		queue.addRequest(jRequest);
		
	}
	/**
	 * Reads the same four Bundle keys as getExpressPrice, so one Bundle can serve both. It sends
	 * the product keys as subGoodsMdf and subGoodsCount instead, to getTotAmount.do.
	 */
	public void getTotAmount(Bundle mBundle, int constance, Request.RequestListenter<ResponseModel<TotAmountModel>> listenter) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("subGoodsMdf",mBundle.getString("goodsMdf")));
		params.add(new BasicNameValuePair("subGoodsCount",mBundle.getString("goodsCount")));
		params.add(new BasicNameValuePair("actIdStr",mBundle.getString("actIdStr")));
		params.add(new BasicNameValuePair("addressId",mBundle.getString("addressId")));
		JsonRequest<ResponseModel<TotAmountModel>> jRequest = new JsonRequest<>(2, UrlConfig.BASE_URL + "app/order/getTotAmount.do",
				params, constance, listenter, TotAmountModel.getTypeToken());
		queue.addRequest(jRequest);
	}
	/**
	 * 提交订单
	 */
	public void submit(Bundle mBundle, int constance, Request.RequestListenter<ResponseModel<SubmitOrderModel>> listenter) {
		// The product keys differ from the two pricing methods: ids and counts are read from
		// subGoodsMdf and subGoodsCount, not from goodsMdf and goodsCount.
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("addressId",mBundle.getString("addressId")));
		params.add(new BasicNameValuePair("sendMethod",mBundle.getString("sendMethod")));
		// payType must be present, because equals is called on it.
		String paytype =mBundle.getString("payType");
		// The value "-1" drops the parameter, so "-1" sends no payType while "1" sends payType=1.
		if(!paytype.equals("-1")){
			params.add(new BasicNameValuePair("payType",paytype));
		}
		params.add(new BasicNameValuePair("subGoodsMdf",mBundle.getString("subGoodsMdf")));
		params.add(new BasicNameValuePair("subGoodsCount",mBundle.getString("subGoodsCount")));
		params.add(new BasicNameValuePair("actIdStr",mBundle.getString("actIdStr")));
		// These free-text fields are URL-encoded with the platform charset and must be non-null;
		// an empty remark is sent as an empty string.
		params.add(new BasicNameValuePair("invoiceHead",URLEncoder.encode(mBundle.getString("invoiceHead"))));
		params.add(new BasicNameValuePair("remark",URLEncoder.encode(mBundle.getString("remark"))));
		// The parsed SubmitOrderModel carries the order number and the money amounts for the new
		// order.
		JsonRequest<ResponseModel<SubmitOrderModel>> jRequest = new JsonRequest<>(2, UrlConfig.BASE_URL + "app/order/submitOrder.do",
				params, constance, listenter, SubmitOrderModel.getTypeToken());
		queue.addRequest(jRequest);
	}

}
