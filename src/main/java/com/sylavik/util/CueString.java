/*
 * Fixed user-facing Chinese message strings, grouped by name, for the empty cart, stock limits,
 * submission, input validation, favourites, login, logout and network failures.
 */
package com.sylavik.util;

public class CueString {

	/**
	 * These are compile-time constants, so Java copies their text into each class that uses them,
	 * and changing a message needs those classes rebuilt.
	 */
	public final static String NO_GOODs = "您还未选择任何商品";//购物车为空
	public final static String AMOUNT_CUE ="购买量已超出库存了!";
	public final static String SUBMIT_ERROR ="提交数据失败，请检查网络";
	public final static String PHONE_NUM_ERROR ="手机号/邮箱输入错误，请重新填写";
	public final static String EMAIL_ERROR ="邮箱输入错误，请重新填写";
	public final static String GET_REGCODE_SUCCESS ="验证码发送成功,请稍候查收";
	public final static String PASSWORD_ERROR ="密码为6到16位，请重新填写";
	public final static String PASSWORD_ERROR_T ="确认密码输入错误，请重新填写";
	public final static String SUBMIT_SUCCESS ="提交成功";
	public final static String COLLECT_SUCCESS = "收藏成功";//收藏成功
	public final static String COLLECT_FAIL = "添加收藏失败,请检查网络";//收藏失败
	public final static String DEL_COLLECT_FAIL = "删除失败,请检查网络";//删除收藏失败
	public final static String DEL_COLLECT_SUCCCESS = "取消收藏成功";//取消收藏成功
	public final static String LOGIN_ERROR = "登录失败，请检查用户名和密码";
	public final static String SEARCH_NO_CONTENT = "请输入内容后搜索";
	public final static String REGCODE_ERROR = "验证码输入错误，请重新填写";
	public final static String USER_NAME_ERROR = "用户名格式错误，请重新填写";
	public final static String NET_ERROR = "网络未连接，请检查网络设置";
	public final static String GET_DATA_ERROR = "请求数据失败,请检查网络";
	public final static String LOGOUT_ERROR = "注销失败，请检查网络";
}
