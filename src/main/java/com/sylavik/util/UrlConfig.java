/*
 * Holds the server's base address and the relative paths of its endpoints as string constants,
 * which callers join into request URLs. Each path carries no leading slash and is appended
 * straight after BASE_URL. Paths ending in "?" or "name=" are prefixes: the caller appends the
 * query string or the parameter value. BASE_URL is the only non-final field, so it can be
 * reassigned at runtime, and any URL built after that uses the new value.
 */
package com.sylavik.util;

public class UrlConfig {

	/**
	 * Ends with a slash and is not final, so a URL such as BASE_URL + LOGIN reads the current
	 * value at the time it is built.
	 */
	public static  String BASE_URL = "http://203.0.113.62:8100/leather/";
	public static final String REGISTER = "app/user/userRegister.do";  // 注册
	public static final String LOGIN = "app/user/login.do"; // 登录
	public static final String LOGOUT = "app/user/logout.do";//退出
	public static final String GET_USER_INFO = "app/user/getUserInfo.do";//获取用户信息
	public static final String UPDATE_USER = "app/user/editUserInfo.do";//修改用户信息
	public static final String GET_REG_CODE = "app/user/sendRegCode.do";//注册获取验证码
	/**
	 * Points at an HTML page rather than a .do action. Its query text is a fixed literal, and
	 * nothing in this class fills it in.
	 */
	public static final String AGREEMENT = "view/sys/user_protocol.html?ranparam=random()";//用户协议
	public static final String COLLECT = "app/collection/collect.do";//收藏
	public static final String GET_MY_COLLECT_LIST = "app/collection/getCollectionList.do";//我的收藏
	public static final String EDIT_USER_HEAD = "app/user/saveAvatar.do";//修改头像
	public static final String BRAND_LIST = "app/brands/getBrandList.do";//品牌列表
	public static final String COMPANY_LIST = "app/company/getCompanyList.do";//推荐商家
	public static final String EXHIBITION_LIST = "app/exhibition/exhibitionList.do";//展会列表
	public static final String EXHIBITION_DETAIL = "app/exhibition/exhibitionDetail.do";//专程展会详情
	public static final String AETICLE_LIST = "app/article/listArticle.do";//文章列表
	/**
	 * The trailing "?" means the caller supplies the whole query string after it, as with the
	 * other paths below that end in "?".
	 */
	public static final String COMPANY_DETAIL = "app/company/getCompanyDetail.do?";//企业详情
	public static final String GOODS_BY_BRANDID = "app/brands/getGoodsListByBrandId.do";//品牌商品列表
	public static final String COMPANY_MESSAGE_LIST = "app/company/getCompanyNewsListByid.do";//企业消息列表
	public static final String COMPANY_GOOD_LIST = "app/company/getCompanyGoodListByid.do";//根据企业id获取热卖商品列表
	public static final String GET_ARTICLE_DETAIL = "app/article/articleDetail.do";//文章详情
	public static final String CLOUMN_LIST = "app/article/listArtClassifys.do";//栏目
	public static final String SELL_OFFER_LIST = "app/supplyAndDemand/getSupplyAndDemandList.do";//供需信息列表
	public static final String SEND_SELL_OFFER = "app/supplyAndDemand/publishSupplyAndDemand.do";//发布供需求信息
	public static final String VOTE_LIST = "app/vote/voteList.do";//投票线上展会
	public static final String COMPANY_MESSAGE_DETAIL = "app/company/getCompanyNewsDetail.do";//企业消息详情
	public static final String SELL_OFFER_DETAIL = "app/supplyAndDemand/getSupplyAndDemandInfo.do?";//产地货源产品详情页
	/**
	 * Same path as GET_MALL_GOOD_LIST, so both names build the same request URL.
	 */
	public static final String SEARCH_GOOD = "app/goods/goodsList.do";//搜索商品
	public static final String BRAND_DETAIL = "app/brands/getBrandDetail.do?";//品牌详情
	public static final String ENTERPRISE_DATA = "app/company/companyDetail.do";//企业资料
	public static final String FIND_PASSWORD = "app/user/retrievePassword.do";//找回密码
	public static final String CHANGE_PASSWORD = "app/user/editPassword.do";//修改密码
	public static final String GET_MALL_TYPE = "app/goods/classifyFirst.do";//商城分类
	public static final String MALL_ATTRIBUTE = "app/goods/getClassifyAttribute.do?";//二级分类属性
	public static final String GET_MALL_GOOD_LIST_BY_ATTRIBUTE = "app/goods/goodsFilter.do";//根据属性筛选商品
	public static final String GET_MY_COMMENT_LIST = "app/comment/getMyComment.do";//获取我的评论列表
	public static final String ADD_SHOPPING_CAR = "app/shopping/addcart.do";//添加购物车
	/**
	 * The caller appends the page number, so page 2 builds BASE_URL +
	 * "app/shopping/myCart.do?page=2".
	 */
	public static final String GET_MY_SHOPPING_CAR = "app/shopping/myCart.do?page=";//我的购物车列表
	public static final String GET_GOOD_COMMENT = "app/goods/goodsDetailComment.do";//获取商品详情的评论
	public static final String GET_MALL_GOOD_LIST = "app/goods/goodsList.do";//根据分类id获取商品列表
	/**
	 * Used with GET_GOODS_DETAIL_INTRO below. Both take the same mainGoodsMdf value appended at
	 * the end.
	 */
	public static final String GET_GOODS_DETAIL = "app/goods/goodsDetailBase.do?mainGoodsMdf=";//获取商品基本信息
	public static final String GET_GOODS_DETAIL_INTRO = "app/goods/goodsDetailIntro.do?mainGoodsMdf=";//获取商品详情介绍
	public static final String GET_AD = "app/ad/getAds.do"; //广告
	public static final String SELL_OFFER_INDEX_LIST = "app/supplyAndDemand/getIndexSupplyAndDemand.do";//首页供需信息
	/**
	 * Takes a flag value appended at the end, as GET_ABOUT does on the next line.
	 */
	public static final String GET_SHARE = "app/appcenter/shareparam.do?flag=";//分享信息
	public static final String GET_ABOUT = "app/appcenter/baseinfo.do?flag=";//获取关于
	public static final String GET_TOT_AMOUNT = "app/order/getTotAmount.do";//获取总价格
	public static final String GET_USER_DEFAULT_ADDRESS = "app/address/userDefaultAddr.do";//获取用户默认地址
	public static final String GET_ADDRESS_LIST = "app/address/userAddr.do";//获取用户地址列表
	public static final String GET_AREA = "app/area/getArea.do";//加载地区
	/**
	 * Takes an area id appended at the end. GET_ADDRESS, DEL_ADDRESS and DEL_SHOPPING_CAR_GOOD
	 * below likewise end with their id parameter.
	 */
	public static final String GET_AREA_UP = "app/area/initArea.do?id=";//地区上一级
	public static final String GET_ADDRESS = "app/address/getAddr.do?id=";//加载地址
	public static final String MOD_ADDRESS = "app/address/saveAddress.do";//保存地址
	public static final String DEL_ADDRESS = "app/address/removeAddressById.do?addressId=";//删除地址
	public static final String DEL_SHOPPING_CAR_GOOD = "app/shopping/delcart.do?cartId=";//删除购物车商品
	/**
	 * Takes no parameter in the path, while ADD_COLLECTION below needs a mainGoods value appended.
	 */
	public static final String DEL_COLLECTION = "app/goodscollect/delcollect.do";//取消商品收藏
	public static final String GET_EXPRESS_COMPANY = "app/express/getExpressCompany.do";//获取物流公司列表
	public static final String ORDER_SUBMIT = "app/order/submitOrder.do";//提交订单
	/**
	 * The caller appends the company id, so the pay channels are looked up per company.
	 */
	public static final String GET_PAY_TYPE = "app/company/getPayChannel.do?companyId=";//获取支付方式
	public static final String MY_ORDER = "app/order/myOrder.do";//我的订单
	public static final String ADD_COLLECTION = "app/goodscollect/addcollect.do?mainGoods=";//加入商品收藏
	public static final String GET_ORDER_DETAIl = "app/order/orderDetail.do";//订单详情
	public static final String CANCLE_ORDER = "app/order/cancleOrder.do";//取消订单
	/**
	 * Both payment paths take the order number appended at the end; only the payment channel
	 * segment differs.
	 */
	public static final String PAY_BY_ALI = "app/alipay/payOrder.do?orderNo=";//支付宝支付
	public static final String PAY_BY_WECHAT = "app/wxpay/payOrder.do?orderNo=";//微信支付
	/**
	 * Sits under app/mall/order, while the other order endpoints here sit under app/order.
	 */
	public static final String GET_EXPRESS_PRICE = "app/mall/order/getExpressFee.do";//获取邮费
	public static final String REFOUND_BY_AGENCY = "app/order/applyRefund.do";//协商退款
	public static final String GET_REFUND_DETAIL = "app/order/getRefundInfo.do";//退款详情
	public static final String DELIVERY = "app/order/refundDelivery.do";//退货物流
	public static final String CONFIRM_ORDER = "app/order/confirmReceipt.do";//确认收货
	public static final String CANCLE_REFUND = "app/order/cancleRefund.do";//取消退款
	public static final String REMOVE_MAIN_ORDER = "app/order/removeMainOrder.do";//未支付删除主订单
	public static final String GET_ACTIVITY = "app/promotions/getSpecialActiv.do";//获取活动
	/**
	 * The parameter is named goodsMainMdf here, not mainGoodsMdf as in the goods detail paths, so
	 * the caller must append the matching value to this exact prefix.
	 */
	public static final String GET_ACTIVITY_GOODS_DETAIL = "app/promotions/getActGoodsDetail.do?goodsMainMdf=";//获取活动详情
	/**
	 * The help endpoints share the app/h prefix. Only GET_HELP_SEC and HELP take an appended id.
	 */
	public static final String GET_HELP_FIRST = "app/h/classifyFirst.do";//获取一级帮助
	public static final String GET_HELP_SEC = "app/h/classifySec.do?firstClaId=";//获取次级帮助
	public static final String GET_HELP_LIST = "app/h/helpList.do";//获取帮助列表
	public static final String HELP = "app/h/helpDetail.do?id=";//帮助详情
	public static final String GET_VERSION_CODE = "app/appcenter/upgradeInfo.do?";//获取app版本
	public static final String GET_TOOLS = "app/tools/listTools.do";//获取工具列表
	public static final String FEED_BACK = "app/appcenter/commitFeedback.do";//发送意见反馈
	public static final String SEND_INTERACTIVE_REPORT = "app/record/report.do";//举报互动
	public static final String GET_COMMENT_LIST = "app/comment/getComment.do";//获取评论
	public static final String SUBMIT_COMMENT = "app/comment/publishComment.do";//提交评论
	public static final String GET_COMMENT_GOOD = "app/order/getCommentGoods.do";//获取待评论商品
	public static final String INDEX_EXHIBITION_LIST = "app/exhibition/indexExhibitionList.do?";//首页展会
	public static final String ADD_INTERACTIVE = "app/record/publish.do";//发布互动
	public static final String CHANGE_INTERACTIVE_TYPE = "app/record/switchtype.do?id=";//切换互动类型
	/**
	 * The record list paths take a page number appended at the end, while the comment list and
	 * like paths take a record id.
	 */
	public static final String GET_INTERACTIVE_MY_LIST = "app/record/listMyRecord.do?page=";//我的发布列表
	public static final String GET_INTERACTIVE_LIST = "app/record/listRecord.do?page=";//发布列表
	public static final String GET_INTERACTIVE_COMMENT_LIST = "app/record/listComment.do?id=";//评论列表
	public static final String SEND_INTERACTIVE_COMMENT = "app/record/createComment.do";//发布评论
	public static final String SEND_INTERACTIVE_LIKE_POST = "app/record/createPraize.do?id=";//发布点赞
	/**
	 * Posts to app/order/orderComment.do, a different endpoint from SUBMIT_COMMENT, which uses
	 * app/comment.
	 */
	public static final String ADD_EVAL = "app/order/orderComment.do";//添加评论

}
