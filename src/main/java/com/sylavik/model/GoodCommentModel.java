/*
 * One product review with its grade, its author and the attribute value chosen.
 */
package com.sylavik.model;

public class GoodCommentModel {
    public String content;
    public String commTime;
    public String subGoodsParm;
    public String avalue;
    public float grade;
    public String username;
    public String head_url;
}
