/*
 * Holds one advertisement entry parsed from JSON; getTypeToken gives Gson the generic type of a
 * response that wraps a list of them.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AdModel {
    public String img;
    public String title;
    public String intro;
    public String minPrice;
    public String adtype;
    public String keyword;
    public int id;

    public String flag;

    public static TypeToken<ResponseModel<List<AdModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<AdModel>>>() {
        };
    }
}
