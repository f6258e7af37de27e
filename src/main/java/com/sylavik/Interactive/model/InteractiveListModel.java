/*
 * One growth-record post as the server returns it, parsed by Gson through the generic TypeToken
 * from getTypeToken; it implements Serializable, and the list view reads and updates it as a view
 * tag.
 */
package com.sylavik.Interactive.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.io.Serializable;
import java.util.List;

public class InteractiveListModel implements Serializable {
	public int id;
	public int userid;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 发布内容时间
	 */
	public String add_time;
	public String imgs;
	/**
	 * 评论数
	 */
	public int commentCount;
	/**
	 * 点赞数
	 */
	public int praizeCount;
	public String mdf;
	public String head_url;
	/**
	 * Starts as an empty string, so it stays non-null when the response has no name key.
	 */
	public String name = "";
	public int flag;
	/**
	 * 文件路径
	 */
	public String file_path;
	

	/**
	 * The list view's confirm dialog sets this to 1 locally when a post is made public.
	 */
	public int type;
	
	public int status;
	/**
	 * 用户id
	 */
	public int usid;
	

	public static TypeToken<ResponseModel<List<InteractiveListModel>>> getTypeToken() {
		TypeToken<ResponseModel<List<InteractiveListModel>>> typeToken = new TypeToken<ResponseModel<List<InteractiveListModel>>>() {
		};
		return typeToken;
	}
}
