/*
 * Defines shared constants for other code to dispatch on: a debug flag and integer action tags,
 * such as those for enlarging an article image, opening the forum or refreshing home.
 */
package com.sylavik.config;

public class ContentConfig {

    public static final boolean IS_DEBUG = true;

    //文章详情，文章图片
    public static final int GO_TO_ENLARGE_IMAGE = 1001;
    public static final int ENLARGE_INTRO_TEXT = 1002;
    
	
	/** 商城广告    */
	public static final int MALL_GET_AD = 400050;
	/** 商城二级    */
	public static final int MALL_GET_CHILD_FROM_AD = 400051;
	
	/** 企业数据    */
	public static final int ENTERPRISE_DATA = 400049;
	/** 广告点击    */
	public static final int AD_CLICK = 400034;

	/** 论坛  */
	public static final int GO_TO_FORUM = 400048;
	
	public static final int HOME_REFRESH = 400052;


}
