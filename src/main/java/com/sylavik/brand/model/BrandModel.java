/*
 * Holds the summary fields of one brand in a list response. getTypeToken supplies the generic type
 * needed to parse a response carrying a list of these.
 */
package com.sylavik.brand.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class BrandModel {

    public int id;//品牌编号

    public String brand_code;//品牌代码

    public String simple_name;//品牌简称

    public String full_name;//品牌全称

    public String logo;//品牌Logo

    public String mdf;


    /**
     * The anonymous subclass keeps the nested List<BrandModel> type argument for Gson.
     */
    public static TypeToken<ResponseModel<List<BrandModel>>> getTypeToken() {
        TypeToken<ResponseModel<List<BrandModel>>> type = new TypeToken<ResponseModel<List<BrandModel>>>() {
        };
        return type;
    }

}
