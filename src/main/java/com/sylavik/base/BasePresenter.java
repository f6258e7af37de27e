/*
 * Builds and queues the app's server requests. Each method puts its arguments into a name/value
 * list or straight into the URL query string and wraps them in a JsonRequest. That request carries
 * an endpoint under UrlConfig.BASE_URL, the caller's tag and listener, and the type token used to
 * parse the JSON reply. The request is then added to the one queue made in the constructor. No
 * method returns data: results reach the caller only through the listener, with the tag telling
 * calls apart. cannle and clear both act on that same shared queue.
 */
package com.sylavik.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylavik.exhibition.model.ExhibitionDetailModel;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.home.model.HomeAdModel;
import com.sylavik.login.model.RegisterResponse;
import com.sylavik.mall.model.PayTypeModel;
import com.sylavik.model.AddCollectionModel;
import com.sylavik.model.AddressModel;
import com.sylavik.model.AliPayModel;
import com.sylavik.model.AreaModel;
import com.sylavik.model.ArticleDetailModel;
import com.sylavik.model.ArticleListModel;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.CommentModel;
import com.sylavik.model.GoodsDetailCommentModel;
import com.sylavik.model.LoginResponse;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.ShareMessageModel;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.model.WechatPayModel;
import com.sylavik.more.model.VersionCode;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.util.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.RequestQueue;
import org.yun.net.core.YunNet;
import org.yun.net.core.requests.JsonRequest;

public class BasePresenter {
	/**
	 * Created once per presenter in the constructor and shared by every request method; subclasses
	 * can reach it directly because it is protected.
	 */
	protected RequestQueue queue;

	public BasePresenter(Context context) {
		super();
		// One queue per presenter instance, so two presenters built from the same context do not
		// share pending requests through this field.
		queue = YunNet.createRequestQueue(context);
	}

	/**
	 * Stops the shared queue; it does not discard the presenter, and later request methods still
	 * add to this same queue object.
	 */
	public void cannle(){
		queue.stop();
	}
	
	public void clear(){
		queue.clear();
	}
	
	/**
	 * 获取验证码
	 * bundle username, regType, (optType)
	 * @param bundle
	 */
	public void getRegCode(Bundle bundle,Request.RequestListenter<RegisterResponse> listenter,int tag){
		// Parameter order follows the branch taken: a null bundle sends two parameters, a non-null
		// one sends three.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// With no bundle, the last stored user's name is used and regType is fixed at "0", and
		// optType is left out entirely. With a bundle, a key the caller did not put yields a null
		// value, because Bundle.getString returns null for a missing key.
		if(bundle == null){
			list.add(new BasicNameValuePair("username", Constant.getInstance().getLastUser().userName));
			list.add(new BasicNameValuePair("regType", "0"));
		}else{
			list.add(new BasicNameValuePair("username", bundle.getString("username")));
			list.add(new BasicNameValuePair("regType", bundle.getString("regType")));
			list.add(new BasicNameValuePair("optType", bundle.getString("optType")));
		}
		// Logs the whole parameter list, username included, at error level, under the simple name
		// of the runtime class, so a subclass's name appears in the tag.
		Log.e(getClass().getSimpleName(), list.toString());
		JsonRequest<RegisterResponse> request = new JsonRequest<RegisterResponse>(0,
				UrlConfig.BASE_URL+"app/user/sendRegCode.do", list, tag, listenter,
				RegisterResponse.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 登陆
	 * bundle username, password
	 * @param bundle
	 */
	public void login(Bundle bundle,Request.RequestListenter<ResponseModel<LoginResponse>> listenter,int tag){
		// Unlike getRegCode there is no null fallback: a null bundle throws NullPointerException
		// on the first getString.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", bundle.getString("username")));
		// The password goes through FileUtil.md5 before it is added, so the value from the bundle
		// itself never enters the parameter list.
		list.add(new BasicNameValuePair("password", FileUtil.md5(bundle.getString("password"))));
		JsonRequest<ResponseModel<LoginResponse>> request = new JsonRequest<ResponseModel<LoginResponse>>(0,
				UrlConfig.BASE_URL+"app/user/login.do", list, tag, listenter,
				LoginResponse.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 个人信息
	 */
	public void getUserInfo(int tag,Request.RequestListenter<ResponseModel<UserInfoResponse>> listenter){
		// Uses the JsonRequest constructor without a parameter list; the request carries only the
		// endpoint, tag, listener and type token.
		JsonRequest<ResponseModel<UserInfoResponse>> request = new JsonRequest<ResponseModel<UserInfoResponse>>(0,
				UrlConfig.BASE_URL+"app/user/getUserInfo.do", tag, listenter,
				UserInfoResponse.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 广告
	 * @param flag
	 */
	public void getAd(String flag, int areaId,int isGroup,int tag,int pageSize, Request.RequestListenter<ResponseModel<List<HomeAdModel>>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("flag", flag));
		// The page is always "1", so this method can only fetch the first page; pageSize is the
		// only paging control the caller has.
		list.add(new BasicNameValuePair("page", "1"));
		list.add(new BasicNameValuePair("pageSize", pageSize + ""));
		// An areaId of 0 means "no area" and the parameter is omitted; for example areaId 12 adds
		// areaId=12, while 0 sends only flag, page, pageSize and isGroup.
		if(areaId != 0)
			list.add(new BasicNameValuePair("areaId", areaId + ""));
		
		list.add(new BasicNameValuePair("isGroup", isGroup + ""));
		JsonRequest<ResponseModel<List<HomeAdModel>>> request = new JsonRequest<ResponseModel<List<HomeAdModel>>>(0,
				UrlConfig.BASE_URL+"app/ad/getAds.do", list, tag, listenter,
				HomeAdModel.getTypeToken());
		queue.addRequest(request);
	}

	/**
	 * 收藏
	 * @param masterId
	 */
	public void collect(int masterId, int collectType, int tag, Request.RequestListenter<ResponseModel<String>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The caller's masterId is sent under the parameter name linkId.
		list.add(new BasicNameValuePair("linkId", masterId + ""));
		list.add(new BasicNameValuePair("collectType", collectType + ""));
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(0,
				UrlConfig.BASE_URL+"app/collection/collect.do", list, tag, listenter,
				ResponseModel.getTypeToken());
		queue.addRequest(request);
	}

	/**
	 * 文章评论
	 * @param articleId
	 * @param commentType
	 * @param page
	 */
	public void getCommentList(int articleId,int commentType,int page,int tag,Request.RequestListenter<ResponseModel<List<CommentModel>>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("articleId", articleId + ""));
		list.add(new BasicNameValuePair("commentType", commentType + ""));
		list.add(new BasicNameValuePair("page", page + ""));
		// Page size is not a parameter here; it comes from Constant.getInstance().everyPage, so it
		// matches getArticleList.
		list.add(new BasicNameValuePair("pageSize", Constant.getInstance().everyPage + ""));
		JsonRequest<ResponseModel<List<CommentModel>>> request = new JsonRequest<ResponseModel<List<CommentModel>>>(0,
				UrlConfig.BASE_URL+"app/comment/getComment.do", list, tag, listenter,
				CommentModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 文章详情
	 * @param articleId
	 */
	public void getArticleDetail(int articleId,int tag,Request.RequestListenter<ResponseModel<ArticleDetailModel>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("articleId", articleId + ""));
		JsonRequest<ResponseModel<ArticleDetailModel>> request = new JsonRequest<ResponseModel<ArticleDetailModel>>(0,
				UrlConfig.BASE_URL+"app/article/articleDetail.do", list, tag, listenter,
				ArticleDetailModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 展会详情
	 * @param id
	 */
	public void getExhibitionDetail(int id,int tag,Request.RequestListenter<ResponseModel<ExhibitionDetailModel>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("id", id + ""));
		JsonRequest<ResponseModel<ExhibitionDetailModel>> request = new JsonRequest<ResponseModel<ExhibitionDetailModel>>(0,
				UrlConfig.BASE_URL+"app/exhibition/exhibitionDetail.do", list, tag, listenter,
				ExhibitionDetailModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 评论
	 * @param articleId
	 * @param type
	 * @param content
	 */
	public void submitComment(int articleId,int type,String content,int tag,Request.RequestListenter<ResponseModel<String>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("articleId", articleId + ""));
		list.add(new BasicNameValuePair("commentType", type + ""));
		// The comment text is URL-encoded with the platform default charset before it is added;
		// for example a space becomes "+". A null content throws NullPointerException inside
		// URLEncoder.encode.
		list.add(new BasicNameValuePair("comText", URLEncoder.encode(content) + ""));
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(0,
				UrlConfig.BASE_URL+"app/comment/publishComment.do", list, tag, listenter,
				ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 获取文章列表
	 * @param classifyId
	 * @param page
	 */
	public void getArticleList(int classifyId,int page,String keyword,int tag,Request.RequestListenter<ResponseModel<List<ArticleListModel>>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("classifyId", classifyId + ""));
		list.add(new BasicNameValuePair("page", page + ""));
		list.add(new BasicNameValuePair("pageSize", Constant.getInstance().everyPage + ""));
		// The keyword is URL-encoded like comment text, so it must not be null or
		// URLEncoder.encode throws NullPointerException.
		list.add(new BasicNameValuePair("keyword", URLEncoder.encode(keyword)+""));
		JsonRequest<ResponseModel<List<ArticleListModel>>> request = new JsonRequest<ResponseModel<List<ArticleListModel>>>(0,
				UrlConfig.BASE_URL+"app/article/listArticle.do", list, tag, listenter,
				ArticleListModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * 获取文章栏目
	 * @param flag
	 */
	public void getColumnList(String flag,int tag,Request.RequestListenter<ResponseModel<List<CloumnModel>>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("flag", flag));
		JsonRequest<ResponseModel<List<CloumnModel>>> request = new JsonRequest<ResponseModel<List<CloumnModel>>>(0,
				UrlConfig.BASE_URL+"app/article/listArtClassifys.do", list, tag, listenter,
				CloumnModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void getAreaUp(String id,int tag,Request.RequestListenter<ResponseModel<List<AreaModel>>> listenter){
		// The id is concatenated into the query string without encoding, so the caller must pass a
		// value that is already URL-safe.
		JsonRequest<ResponseModel<List<AreaModel>>> request = new JsonRequest<ResponseModel<List<AreaModel>>>(0,
				UrlConfig.BASE_URL+"app/area/initArea.do?id=" + id + "", tag, listenter,
				AreaModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * The only method whose request method code comes from the caller instead of being fixed.
	 */
	public void getArea(int flag,String id,int tag,Request.RequestListenter<ResponseModel<List<AreaModel>>> listenter,int method){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("flag", flag+ ""));
		list.add(new BasicNameValuePair("id", id));
		JsonRequest<ResponseModel<List<AreaModel>>> request = new JsonRequest<ResponseModel<List<AreaModel>>>(method,
				UrlConfig.BASE_URL+"app/area/getArea.do", list, tag, listenter,
				AreaModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void getAddress(String id,int tag,Request.RequestListenter<ResponseModel<AddressModel>> listenter){
		// As in getAreaUp, the id goes into the query string unencoded.
		JsonRequest<ResponseModel<AddressModel>> request = new JsonRequest<ResponseModel<AddressModel>>(0,
				UrlConfig.BASE_URL+"app/address/getAddr.do?id=" + id + "", tag, listenter,
				AddressModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void getGoodsComment(Bundle bundle,int tag,Request.RequestListenter<ResponseModel<GoodsDetailCommentModel>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The bundle key mainGoods is sent under the parameter name mainGoodsMdf. Every value is
		// read with getString, so the caller must store them as strings: a value put with putInt
		// reads back as null.
		list.add(new BasicNameValuePair("mainGoodsMdf", bundle.getString("mainGoods")));
		list.add(new BasicNameValuePair("grade", bundle.getString("grade")));
		list.add(new BasicNameValuePair("page", bundle.getString("page")));
		list.add(new BasicNameValuePair("pageSize", bundle.getString("pageSize")));
		JsonRequest<ResponseModel<GoodsDetailCommentModel>> request = new JsonRequest<ResponseModel<GoodsDetailCommentModel>>(0,
				UrlConfig.BASE_URL+"app/goods/goodsDetailComment.do", list, tag, listenter,
				GoodsDetailCommentModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void addCollection(String mainGoods,int tag,Request.RequestListenter<ResponseModel<AddCollectionModel>> listenter){
		// Uses request method code 2, with mainGoods appended unencoded to the query string and no
		// parameter list.
		JsonRequest<ResponseModel<AddCollectionModel>> request = new JsonRequest<ResponseModel<AddCollectionModel>>(2,
				UrlConfig.BASE_URL+"app/goodscollect/addcollect.do?mainGoods=" + mainGoods , tag, listenter,
				AddCollectionModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void delCollection(String collectid, int tag,Request.RequestListenter<ResponseModel<String>> listenter){
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("collectid", collectid));
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(0,
				UrlConfig.BASE_URL+"app/goodscollect/delcollect.do", list, tag, listenter,
				ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void addShoppingCar(Bundle bundle,int tag,Request.RequestListenter<ResponseModel<String>> listenter){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Here the bundle keys equal the parameter names; quantity must be stored as a string for
		// the same getString reason as in getGoodsComment.
		list.add(new BasicNameValuePair("mainGoodsMdf", bundle.getString("mainGoodsMdf")));
		list.add(new BasicNameValuePair("subGoodsMdf", bundle.getString("subGoodsMdf")));
		list.add(new BasicNameValuePair("quantity", bundle.getString("quantity")));
		JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(0,
				UrlConfig.BASE_URL+"app/shopping/addcart.do", list, tag, listenter,
				ResponseModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void getShareMessage(String type,int tag,Request.RequestListenter<ResponseModel<ShareMessageModel>> listenter){
		// The query carries a fixed flag value, the same one getVersionCode sends; the type
		// argument does not reach the request.
		JsonRequest<ResponseModel<ShareMessageModel>> request = new JsonRequest<ResponseModel<ShareMessageModel>>(0,
				UrlConfig.BASE_URL+"app/appcenter/shareparam.do?"+"flag="+"d0b642683a8e4f37861166138de01770", tag, listenter,
				ShareMessageModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void getVersionCode(int tag,Request.RequestListenter<ResponseModel<VersionCode>> listenter){
		// Uses method code 3 with a fixed query of the same flag plus type=android, so the request
		// never varies between calls.
		JsonRequest<ResponseModel<VersionCode>> request = new JsonRequest<ResponseModel<VersionCode>>(3,
				UrlConfig.BASE_URL+"app/appcenter/upgradeInfo.do?"+"flag=d0b642683a8e4f37861166138de01770&type=android", tag, listenter,
				VersionCode.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * Unlike most methods here, the listener comes before the tag in the argument order, in both
	 * overloads.
	 */
	public void getActivity(String flag,int pageSize, int page, Request.RequestListenter<ResponseModel<List<ActivityModel>>> listenter,int tag){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("flag", flag));
		list.add(new BasicNameValuePair("page", page+""));
		list.add(new BasicNameValuePair("pageSize", pageSize+""));
		JsonRequest<ResponseModel<List<ActivityModel>>> request = new JsonRequest<ResponseModel<List<ActivityModel>>>(0,
				UrlConfig.BASE_URL+"app/promotions/getSpecialActiv.do", list, tag, listenter,
				ActivityModel.getTypeToken());
		queue.addRequest(request);
	}
	
	/**
	 * Same endpoint and parameters as the overload above, plus URL-encoded keywords, which must be
	 * non-null for URLEncoder.encode.
	 */
	public void getActivity(String flag,String keywords, int pageSize, int page, Request.RequestListenter<ResponseModel<List<ActivityModel>>> listenter,int tag){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("flag", flag));
		list.add(new BasicNameValuePair("page", page+""));
		list.add(new BasicNameValuePair("keywords", URLEncoder.encode(keywords)));
		list.add(new BasicNameValuePair("pageSize", pageSize+""));
		JsonRequest<ResponseModel<List<ActivityModel>>> request = new JsonRequest<ResponseModel<List<ActivityModel>>>(0,
				UrlConfig.BASE_URL+"app/promotions/getSpecialActiv.do", list, tag, listenter,
				ActivityModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void getPayType(int tag,int companyId,Request.RequestListenter<ResponseModel<PayTypeModel>> listenter){
		// Uses method code 3 with companyId in the query string instead of a parameter list.
		JsonRequest<ResponseModel<PayTypeModel>> request = new JsonRequest<ResponseModel<PayTypeModel>>(3,
				UrlConfig.BASE_URL+"app/company/getPayChannel.do?companyId=" + companyId, tag, listenter,
				PayTypeModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void payByWechat(int tag,String orderNo,int flag,Request.RequestListenter<ResponseModel<WechatPayModel>> listenter){
		// The order number and flag are concatenated into the query string unencoded; payByAli
		// builds the same shape and differs only in endpoint and response type token.
		JsonRequest<ResponseModel<WechatPayModel>> request = new JsonRequest<ResponseModel<WechatPayModel>>(3,
				UrlConfig.BASE_URL+"app/wxpay/payOrder.do?orderNo=" + orderNo + "&flag=" + flag, tag, listenter,
				WechatPayModel.getTypeToken());
		queue.addRequest(request);
	}
	
	public void payByAli(int tag,String orderNo,int flag,Request.RequestListenter<ResponseModel<AliPayModel>> listenter){
		// Mirrors payByWechat: the same method code 3 and the same unencoded query, but a
		// different endpoint and parsing into AliPayModel.
		JsonRequest<ResponseModel<AliPayModel>> request = new JsonRequest<ResponseModel<AliPayModel>>(3,
				UrlConfig.BASE_URL+"app/alipay/payOrder.do?orderNo=" + orderNo + "&flag=" + flag, tag, listenter,
				AliPayModel.getTypeToken());
		queue.addRequest(request);
	}
	
}
