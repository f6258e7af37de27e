/*
 * Holds a product's long description and its main product id. getTypeToken supplies the wrapped
 * type that MallPresenter.getGoodsDetailIntro uses to parse the response.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

/**
 * @Description:商城商品详情介绍
 * @File:GoodsDetailIntroModel.java
 */
public class GoodsDetailIntroModel {
	/** 商品主图材质 */
	public String mainGoodsMdf;
	/** 商品介绍 */
	public String details;
	public static TypeToken<ResponseModel<GoodsDetailIntroModel>> getTypeToken() {
		return new TypeToken<ResponseModel<GoodsDetailIntroModel>>() {
        };
    }
}
