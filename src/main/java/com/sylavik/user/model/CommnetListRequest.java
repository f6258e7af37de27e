package com.sylavik.user.model;

/**
 * One comment entry inside GoodCommnetRequest.commentList; score is a String here while
 * CommentGoodModel.score is an int.
 */
public class CommnetListRequest {
    public String content;//内容
    public String score;//星级
    public String subgoodsMdf;//子单号
}
