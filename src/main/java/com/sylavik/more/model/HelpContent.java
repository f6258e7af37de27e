/*
 * A single help article with its title, body and timestamps; the token lets Gson parse it wrapped
 * in a ResponseModel.
 */
package com.sylavik.more.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class HelpContent {
	public int id ;
	public String title ;
	public String content ;
	public String create_time ;
	public String update_time ;
	
	
	
	public static  TypeToken<ResponseModel<HelpContent>> getTypeToken(){
		return new TypeToken<ResponseModel<HelpContent>>() {};
	}
}
