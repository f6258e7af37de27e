/*
 * Holds one home-page advertisement, parsed by Gson from JSON keys named like its fields;
 * getTypeToken gives the type for a ResponseModel carrying a list of ads.
 */
package com.sylavik.home.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * 描述 首页广告model
 */
public class HomeAdModel {
    public String ad_type;
    public int areaId;
    public String flag;
    public int id;
    public String img;
    public String intro;
    public int link_id;
    public String link_name;
    public String title;
    public String url;

    public static TypeToken<ResponseModel<List<HomeAdModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<HomeAdModel>>>() {
        };
    }
}
