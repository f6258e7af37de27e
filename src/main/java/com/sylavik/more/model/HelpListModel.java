/*
 * One row of the paged help list, which HelpCenterAdapter displays as title and update_time; its
 * token describes a ResponseModel holding a list.
 */
package com.sylavik.more.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class HelpListModel {
	
	public String  id;
	public String title;
	public String update_time;
	public String  create_time;
	public int classify;
	
	public static  TypeToken<ResponseModel<List<HelpListModel>>> getTypeToken(){
		return new TypeToken<ResponseModel<List<HelpListModel>>>() {};
	}
	
	
}
