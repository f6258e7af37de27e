/*
 * Holds one mall category: its id, name and image. The class implements Serializable, so instances
 * can be put into an Intent or Bundle as a Serializable extra. The token wraps a list of
 * categories, as used by getMallGoodType.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:商城分类model
 * @File:MallTpyeModel.java
 */
public class MallTpyeModel implements Serializable{
	public String id;
	public String cname;
	public String img;
	
	public static TypeToken<ResponseModel<List<MallTpyeModel>>> getTypeToken() {
		return new TypeToken<ResponseModel<List<MallTpyeModel>>>() {
        };
    }

}
