/*
 * Summary row of an article for list responses, without the detail model's update_time and mdf;
 * getTypeToken parses the whole list.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ArticleListModel {
    public int id;
    public String icon;
    public String create_time;
    public String title;
    public String url;
    public String instruction;

    public static TypeToken<ResponseModel<List<ArticleListModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<ArticleListModel>>>() {
        };
    }
}
