/*
 * Holds one article's full record, including update time and url, which Gson parses from a
 * single-object response.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class ArticleDetailModel implements Serializable {
    /**
     * A fixed value, so serialized instances still match after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public String icon;
    public String create_time;
    public String update_time;
    public String mdf;
    public String title;
    public String url;
    public String instruction;

    public static TypeToken<ResponseModel<ArticleDetailModel>> getTypeToken() {
        return new TypeToken<ResponseModel<ArticleDetailModel>>() {
        };
    }
}
