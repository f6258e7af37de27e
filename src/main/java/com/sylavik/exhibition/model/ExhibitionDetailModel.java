/*
 * Holds a picture address, title and url for one exhibition detail item, and supplies the Gson
 * type for parsing a reply that wraps it.
 */
package com.sylavik.exhibition.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

/**
 * Bus选展览
 */
public class ExhibitionDetailModel {
	/** 图片地址 */
	public String picture;

	/** 标题 */
	public String title;

	/** url地址 */
	public String url;

	public static TypeToken<ResponseModel<ExhibitionDetailModel>> getTypeToken() {
		TypeToken<ResponseModel<ExhibitionDetailModel>> typeToken = new TypeToken<ResponseModel<ExhibitionDetailModel>>() {
		};
		return typeToken;
	}

}
