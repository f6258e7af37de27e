/*
 * Holds one of the user's own comments with its title, type, linked id, text and time;
 * getTypeToken lets Gson parse a ResponseModel wrapping a list of them.
 */
package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class MyCommentList {
    public int id;
    public String title;// 评论标题
    public int comment_type;// 评论类别
    public int link_id;// 标题连接
    public String com_text;// 评论内容
    public String com_time;// 评论时间

    public static TypeToken<ResponseModel<List<MyCommentList>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<MyCommentList>>>() {};
    }
}
