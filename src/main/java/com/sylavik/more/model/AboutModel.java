/*
 * Holds the about-us response fields. getTypeToken gives Gson the full ResponseModel<AboutModel>
 * type, which erasure would otherwise lose.
 */
package com.sylavik.more.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class AboutModel {
	public  String type  ;
	public  String share_url  ;
	public  String copyright  ;
	public  String intro  ;
	public  String detail;
	public  String appLogo  ;
	public  String appName  ;
	public static  TypeToken<ResponseModel<AboutModel>> getTypeToken(){
		return new TypeToken<ResponseModel<AboutModel>>() {};
	}

}
