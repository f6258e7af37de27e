/*
 * Holds everything the product detail screen receives for one product: seller contact data, ids,
 * prices, sales count, activity flag, sub-product list and specification values. Both
 * MallPresenter.getGoodsDetail and getActivityGoodsDetail parse into it, so the two endpoints
 * share one field set.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.AttrValueModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.SubListModel;

import java.util.List;

/**
 * @Description:商城商品详情
 * @File:MallGoodDetatilModel.java
 */
public class MallGoodDetatilModel {

	/** 公司id */
	public int companyId;
	/** 商品主图材质 */
	public String mainGoodsMdf;
	/** 商品集合 */
	public List<SubListModel> subList;
	/** 公司名称*/
	public String companyName;
	/** 公司logo图片*/
	public String companyLogo;
	/** 公司电话*/
	public String phone;
	/** 商品编号*/
	public String goodsNumber;
	/** 公司qq*/
	public String qq;
	/** 商品图片*/
	public String mainGoodsPic;
	/** 商品规格*/
	public List<AttrValueModel> attrValue;
	/**商品id */
	public int id;
	/** 商品名称 */
	public String goodsName;
	/** 商品圆图材质 */
	public String roundPic;
	/** 商品售价 */
	public String price;
	public int payRate;
	/** 商品销量 */
	public int orderCount;
	/** 商品活动类型 */
	public int flag;
	/**
	 * The anonymous subclass keeps the full generic type, which a plain class literal would lose.
	 */
	public static TypeToken<ResponseModel<MallGoodDetatilModel>> getTypeToken() {
		return new TypeToken<ResponseModel<MallGoodDetatilModel>>() {
        };
    }
	
}
