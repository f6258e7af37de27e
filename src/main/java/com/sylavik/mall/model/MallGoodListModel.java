/*
 * Wraps one page of products together with the first-level category id they belong to. All three
 * list queries in MallPresenter parse their responses into this type.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * @Description:商城商品列表Model
 * @File:MallGoodListModel.java
 */
public class MallGoodListModel {
	//一级分类id
	public String classifyId;
	/**
	 * May be empty when a page has no more products; callers read it per page.
	 */
	public List<MallGoodsModel> goods;
		
    public static TypeToken<ResponseModel<MallGoodListModel>> getTypeToken() {
		return new TypeToken<ResponseModel<MallGoodListModel>>() {
        };
    }

}
