/*
 * A help category entry returned by the first-level classify request. getTypeToken builds a new
 * anonymous TypeToken on each call so Gson can parse ResponseModel<List<HelpModel>>.
 */
package com.sylavik.more.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class HelpModel {
	public String id ;
	public String cname ;
	public String nlevel ;
	public String left_id ;
	public String right_id ;
	public String remark ;
	public String update_time ;
	
	
	
	public static  TypeToken<ResponseModel<List<HelpModel>>> getTypeToken(){
		return new TypeToken<ResponseModel<List<HelpModel>>>() {};
	}
}
