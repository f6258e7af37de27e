/*
 * One comment linked to another record through link_id, with its author, time, text and avatar
 * url, parsed by Gson as a list.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CommentModel {
    public int id;

    public int link_id;

    public String comment_user;

    public String com_time;

    public String com_text;
    public String headUrl;

    public static TypeToken<ResponseModel<List<CommentModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<CommentModel>>>() {
        };
    }
}
