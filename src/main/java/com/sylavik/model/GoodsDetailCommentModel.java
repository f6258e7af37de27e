/*
 * Groups the score strings and the review list for one product, keyed by mainGoodsMdf, for a
 * single-object Gson response.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GoodsDetailCommentModel {
    public List<String> scores;
    public List<GoodCommentModel> comments;
    public String mainGoodsMdf;

    public static TypeToken<ResponseModel<GoodsDetailCommentModel>> getTypeToken() {
        return new TypeToken<ResponseModel<GoodsDetailCommentModel>>() {
        };
    }
}
