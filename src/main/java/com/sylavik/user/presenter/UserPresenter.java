/*
 * Builds the user-account network calls for addresses, profile, comments, favourites, orders,
 * refunds and couriers. Each method follows the same path: it gathers form fields into a list of
 * NameValuePair, builds a JsonRequest from UrlConfig.BASE_URL plus an endpoint path, the caller's
 * requestId and listener, and a TypeToken naming the ResponseModel shape to parse, then hands it
 * to the inherited queue. The class declares no fields of its own, and every method returns void,
 * so results come back only through the listener. Some fields, mostly text, are URL-encoded first;
 * ids and codes go as given.
 */
package com.sylavik.user.presenter;

import android.content.Context;
import android.os.Bundle;

import com.sylavik.base.BasePresenter;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.model.AddressListModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.model.CommentGoodModel;
import com.sylavik.user.model.ExpressCompanyModel;
import com.sylavik.user.model.MyCollectModel;
import com.sylavik.user.model.MyCommentList;
import com.sylavik.user.model.MyOrderModel;
import com.sylavik.user.model.OrderDetailModel;
import com.sylavik.user.model.RefundModel;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

public class UserPresenter extends BasePresenter {
    /**
     * queue is not declared in this class, so it comes from BasePresenter; this constructor only
     * forwards the Context to the base class.
     */
    public UserPresenter(Context context) {
        super(context);
    }

    //活动
    @Override
    public void getActivity(String flag, int pageSize, int page, Request.RequestListenter<ResponseModel<List<ActivityModel>>> listenter, int requestId) {
        // Overrides the base version. Page and pageSize are sent as decimal text next to the flag,
        // e.g. page 3 with pageSize 20 gives page=3 and pageSize=20.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("flag", flag));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));

        // ActivityModel.getTypeToken supplies the list-of-ActivityModel shape that matches the
        // listener's type parameter.
        JsonRequest<ResponseModel<List<ActivityModel>>> jsonRequest = new JsonRequest<ResponseModel<List<ActivityModel>>>(0, UrlConfig.BASE_URL + "app/promotions/getSpecialActiv.do", params ,requestId,
                listenter, ActivityModel.getTypeToken());

        queue.addRequest(jsonRequest);
    }
    //添加或修改收获地址
    public void AddOrUpdateReceivingAddress(Bundle addrbdl, int requestId, Request.RequestListenter<ResponseModel<String>> listenter){

        // The whole address form is read from the bundle by key. The name and address keys must be
        // present, because they go to URLEncoder.encode without a null check, and encode throws on
        // null; the other keys are passed straight through, null or not.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", addrbdl.getString("id")));
        // Only name and address are percent-encoded, e.g. a space becomes '+'; the one-argument
        // encode uses the platform default charset.
        params.add(new BasicNameValuePair("name", URLEncoder.encode(addrbdl.getString("name"))));
        params.add(new BasicNameValuePair("cellphone", addrbdl.getString("cellphone")));
        params.add(new BasicNameValuePair("areaId", addrbdl.getString("areaId")));
        params.add(new BasicNameValuePair("address", URLEncoder.encode(addrbdl.getString("address"))));
        params.add(new BasicNameValuePair("postcode", addrbdl.getString("postcode")));
        params.add(new BasicNameValuePair("isdefault", addrbdl.getString("isdefault")));

        // ResponseModel.getTypeToken is the token used by every call in this class whose listener
        // expects ResponseModel<String>.
        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/address/saveAddress.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }


    /**
     * 获取收货地址
     */
    public void getAddressList(int requestId, Request.RequestListenter<ResponseModel<List<AddressListModel>>> listenter) {
        // This JsonRequest constructor takes no parameter list, so the URL alone identifies what
        // is fetched.
        JsonRequest<ResponseModel<List<AddressListModel>>> jsonRequest = new JsonRequest<ResponseModel<List<AddressListModel>>>(0, UrlConfig.BASE_URL + "app/address/userAddr.do" , requestId,
                listenter, AddressListModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 删除指定收货地址
     * @param addressId
     * @param requestId
     * @param listenter
     */
    public void delAddress(String addressId, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        // The id is concatenated into the query string instead of being put in a parameter list,
        // so it is sent exactly as given, e.g. id 15 gives removeAddressById.do?addressId=15.
        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/address/removeAddressById.do?addressId=" + addressId, requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 更新个人信息
     * @param userInfo
     * @param listenter
     * @param requestId
     */
    public void updateUser(Bundle userInfo, Request.RequestListenter<ResponseModel<String>> listenter, int requestId) {
        // Each of the three keys is read twice. A missing key becomes an empty string, so encode
        // never receives null and the field is still sent, empty.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("head_img", URLEncoder.encode(userInfo.getString("head_img") == null ? "" : userInfo.getString("head_img"))));
        params.add(new BasicNameValuePair("nickname", URLEncoder.encode(userInfo.getString("nickname") == null ? "" : userInfo.getString("nickname"))));
        // Email gets the same empty-string default but is not percent-encoded, unlike head_img and
        // nickname.
        params.add(new BasicNameValuePair("email", userInfo.getString("email") == null ? "" : userInfo.getString("email")));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/user/editUserInfo.do", params ,requestId,
                listenter ,ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**获取我的评论
     * @param page: 页码
     */
    public void getMyCommentList(int page, int requestId, Request.RequestListenter<ResponseModel<List<MyCommentList>>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page + ""));
        Constant.getInstance();
        // The page size is fixed at ten, not taken from the caller, so page 2 asks for page=2 with
        // pageSize=10.
        params.add(new BasicNameValuePair("pageSize", 10 + ""));

        JsonRequest<ResponseModel<List<MyCommentList>>> jsonRequest = new JsonRequest<ResponseModel<List<MyCommentList>>>(0, UrlConfig.BASE_URL + "app/comment/getMyComment.do", params ,requestId,
                listenter, MyCommentList.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /** 我的收藏
     * @param  collectType 收藏类型
     * @param  page
     */
    public void getMyCollect(int collectType, int page, int requestId, Request.RequestListenter<ResponseModel<List<MyCollectModel>>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page + ""));
        // collectType is sent as its decimal text next to the page number, and the page size is
        // fixed at ten as in getMyCommentList.
        params.add(new BasicNameValuePair("collectType", collectType + ""));
        Constant.getInstance();
        params.add(new BasicNameValuePair("pageSize", 10 + ""));

        JsonRequest<ResponseModel<List<MyCollectModel>>> jsonRequest = new JsonRequest<ResponseModel<List<MyCollectModel>>>(0, UrlConfig.BASE_URL + "app/collection/getCollectionList.do", params ,requestId,
                listenter, MyCollectModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /** 注销
     */
    public void logout(Request.RequestListenter<ResponseModel<String>> listenter, int requestId) {
        // No parameters are sent; the listener gets only the string-result response.
        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/user/logout.do", requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /** 我的订单
     * @param bdl: status 订单状态, page 页码
     */
    public void getOrderList(Bundle bdl, Request.RequestListenter<ResponseModel<List<MyOrderModel>>> listenter, int requestId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Status and page are read with getString, so the caller must store them as strings. A
        // value stored under another type reads as null here, and then null is what is sent.
        params.add(new BasicNameValuePair("status", bdl.getString("status")));
        params.add(new BasicNameValuePair("page", bdl.getString("page")));
        Constant.getInstance();
        params.add(new BasicNameValuePair("pageSize", 10 + ""));

        JsonRequest<ResponseModel<List<MyOrderModel>>> jsonRequest = new JsonRequest<ResponseModel<List<MyOrderModel>>>(0, UrlConfig.BASE_URL + "app/order/myOrder.do", params ,requestId,
                listenter, MyOrderModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 退货申请
     * @param mainOrderMdf: 主订单号
     * @param acceptReason: 申请原因
     * @param requestId:
     * @param listenter:
     */
    public void refundByAgency(String mainOrderMdf, String acceptReason, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("mainOrderMdf", mainOrderMdf));
        // The reason text is percent-encoded and sent under the key reason; the main order number
        // goes as given.
        params.add(new BasicNameValuePair("reason", URLEncoder.encode(acceptReason)));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/applyRefund.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 取消订单
     * @param mainOrderMdf: 主订单号
     * @param requestId:
     * @param listenter:
     */
    public void cancleOrder(String mainOrderMdf, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Only the main order number is sent, under mainOrderMdf.
        params.add(new BasicNameValuePair("mainOrderMdf", mainOrderMdf));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/cancleOrder.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 添加评论
     * @param type : 订单类型
     * @param jsonstr:
     */
    public void addeval(String type, String jsonstr, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        // commentJson carries JSON text built by the caller, percent-encoded so its braces, quotes
        // and commas travel as one form value, e.g. '{' becomes %7B. The type field is the order
        // type and is sent unencoded.
        params.add(new BasicNameValuePair("commentJson", URLEncoder.encode(jsonstr)));
        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/orderComment.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 获取可以评论的商品
     * @param orderMdf
     * @param requestId:
     * @param listenter
     */
    public void getCommentGoods(String orderMdf, String orderType, int requestId, Request.RequestListenter<ResponseModel<List<CommentGoodModel>>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The parameters go out in a different order from the signature: orderType is sent first
        // as type, then orderMdf. The reply is parsed into a list of CommentGoodModel.
        params.add(new BasicNameValuePair("type", orderType));
        params.add(new BasicNameValuePair("orderMdf", orderMdf));

        JsonRequest<ResponseModel<List<CommentGoodModel>>> jsonRequest = new JsonRequest<ResponseModel<List<CommentGoodModel>>>(0, UrlConfig.BASE_URL + "app/order/getCommentGoods.do", params ,requestId,
                listenter, CommentGoodModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 取消退货申请
     * @param mainOrderMdf: 主订单号
     * @param requestId:
     * @param listenter:
     */
    public void cancleRefund(String mainOrderMdf, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // This uses the same single mainOrderMdf parameter as cancleOrder; only the endpoint
        // differs.
        params.add(new BasicNameValuePair("mainOrderMdf", mainOrderMdf));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/cancleRefund.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }


    /**
     * 确认收货
     * @param orderMdf
     * @param requestId:
     * @param listenter
     */
    public void confirmOrder(String orderMdf, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The orderMdf argument is sent under the key mainOrderMdf, so callers pass the main order
        // number here.
        params.add(new BasicNameValuePair("mainOrderMdf", orderMdf));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/confirmReceipt.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 获取主订单详情
     * @param orderMdf
     * @param requestId:
     * @param listenter
     */
    public void getOrderDetail(String orderMdf, int requestId, Request.RequestListenter<ResponseModel<OrderDetailModel>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // This sends the order number under the key orderMdf. The token expects one
        // OrderDetailModel with its nested goods list, not a list of orders.
        params.add(new BasicNameValuePair("orderMdf", orderMdf));
        JsonRequest<ResponseModel<OrderDetailModel>> jsonRequest = new JsonRequest<ResponseModel<OrderDetailModel>>(0, UrlConfig.BASE_URL + "app/order/orderDetail.do", params ,requestId,
                listenter, OrderDetailModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 获取退货详情
     * @param mainOrderMdf: 主订单号
     * @param requestId:
     * @param listenter
     */
    public void getRefundDetali(String mainOrderMdf, int requestId, Request.RequestListenter<ResponseModel<RefundModel>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mainOrderMdf", mainOrderMdf));
        // The reply is parsed with RefundModel's single-object token, so the listener receives one
        // refund record for the main order.
        JsonRequest<ResponseModel<RefundModel>> jsonRequest = new JsonRequest<ResponseModel<RefundModel>>(0, UrlConfig.BASE_URL + "app/order/getRefundInfo.do", params ,requestId,
                listenter, RefundModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 获取所有快递公司
     * @param requestId:
     * @param listenter
     */
    public void getExpressCompany(int requestId, Request.RequestListenter<ResponseModel<List<ExpressCompanyModel>>> listenter) {

        // No parameters are sent; the reply is parsed into a list of ExpressCompanyModel id and
        // name pairs.
        JsonRequest<ResponseModel<List<ExpressCompanyModel>>> jsonRequest = new JsonRequest<ResponseModel<List<ExpressCompanyModel>>>(0, UrlConfig.BASE_URL + "app/express/getExpressCompany.do" ,requestId,
                listenter, ExpressCompanyModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }


    /**
     * 退货发货
     * @param orderMdf: 主订单号
     @param companyId: 退货物流公司ID
     @param deliveryNo: 物流单号
     @param requestId:
     @param listenter
     */
    public void delivery2(String orderMdf, String companyId, String deliveryNo, int requestId, Request.RequestListenter<ResponseModel<String>> listenter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // All three values are sent unencoded: deliveryNo goes under the key deliveryNumber and
        // orderMdf under mainOrderMdf.
        params.add(new BasicNameValuePair("companyId", companyId));
        params.add(new BasicNameValuePair("deliveryNumber", deliveryNo));
        params.add(new BasicNameValuePair("mainOrderMdf", orderMdf));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/refundDelivery.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }

    /**
     * 删除订单
     * @param mainOrderMdf: 主订单号
     * @param requestId:
     * @param listenter
     */
    public void deleteOrder(String mainOrderMdf, int requestId, Request.RequestListenter<ResponseModel<String>> listenter){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Unlike cancleOrder, cancleRefund and confirmOrder, this call sends the main order number
        // under the key orderMdf, not mainOrderMdf.
        params.add(new BasicNameValuePair("orderMdf", mainOrderMdf));

        JsonRequest<ResponseModel<String>> jsonRequest = new JsonRequest<ResponseModel<String>>(0, UrlConfig.BASE_URL + "app/order/removeMainOrder.do", params ,requestId,
                listenter, ResponseModel.getTypeToken());
        queue.addRequest(jsonRequest);
    }
}
