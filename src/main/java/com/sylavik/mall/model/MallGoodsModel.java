/*
 * Describes one product entry in a list, with its price range, picture, ids, sale type, source,
 * comment count and sales count. MallPresenter reads lists of these through the goods field of
 * MallGoodListModel rather than through this class's own list token.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * @Description:商城商品列表
 * @File:MallGoodsModel.java
 */
public class MallGoodsModel {
	/**
	 * The price range is numeric, while price below is kept as a string exactly as received.
	 */
	public float minPrice;
	public float maxPrice;
	public String pic;
	public String goodsName;
	public String mainGoodsMdf;
	public String price;
	public int sale_type;
	public String subGoodsMdf;
	public String goods_from;
	/**
	 * 评论数量
	 */
	public int commentCount;
	/**
	 * 商品销量
	 */
	public int orderCount;

	public static TypeToken<ResponseModel<List<MallGoodsModel>>> getTypeToken() {
		return new TypeToken<ResponseModel<List<MallGoodsModel>>>() {
        };
    }

}
