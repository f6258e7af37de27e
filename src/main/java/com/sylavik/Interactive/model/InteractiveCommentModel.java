/*
 * One comment entry as the server returns it, filled in by Gson; getTypeToken gives the full
 * generic type ResponseModel<List<InteractiveCommentModel>> that Gson needs to parse the wrapped
 * list.
 */
package com.sylavik.Interactive.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class InteractiveCommentModel {
	public String record_id;
	public String name;
	public String add_time;
	public String content;
	public String head_url;
	public static TypeToken<ResponseModel<List<InteractiveCommentModel>>> getTypeToken() {
		TypeToken<ResponseModel<List<InteractiveCommentModel>>> typeToken = new TypeToken<ResponseModel<List<InteractiveCommentModel>>>() {
		};
		return typeToken;
	}
}
