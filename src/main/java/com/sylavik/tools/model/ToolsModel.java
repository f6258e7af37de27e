/*
 * Plain data record for one tool entry, with a Gson type token for decoding a response that wraps
 * a list of these entries.
 */
package com.sylavik.tools.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class ToolsModel {
	public int id;
	public String name;
	public String pic;
	public String url;
	public String flag;
	public String create_time;
	public int enable;
	
	public static TypeToken<ResponseModel<List<ToolsModel>>> getTypeToken() {
		return new TypeToken<ResponseModel<List<ToolsModel>>>() {
		};
	}
	
}
