/*
 * Groups an attribute's id, name and picture with the list of values it offers. getTypeToken gives
 * the parser the full generic type of a response wrapping a list of these, which
 * MallPresenter.getAttribute passes to its request.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * @Description:商品属性
 * @File:AttributeModel.java
 */
public class AttributeModel {
	
	public int attrid;
	
	public String attrName;
	
	public String attrpic;
	
	public List<AttriValueModel> attrValues;
	
	public static TypeToken<ResponseModel<List<AttributeModel>>> getTypeToken() {
		return new TypeToken<ResponseModel<List<AttributeModel>>>() {};
	}

}
