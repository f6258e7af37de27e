/*
 * Holds one brand's full detail record as parsed from JSON. getTypeToken gives the full generic
 * type, so a detail response wrapper can be parsed into this class.
 */
package com.sylavik.brand.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class BrandDetailModel {

    public int id;//品牌编号
    public String brand_code;//品牌代码
    public String simple_name;//品牌简称
    public String full_name;//品牌全称
    public String logo;//品牌Logo
    public String description;//品牌描述
    public String url;//品牌官网
    public String remark;
    public String create_time;//创建时间
    public String mdf;

    /**
     * The anonymous TypeToken subclass keeps the ResponseModel<BrandDetailModel> type argument at
     * runtime, which a plain class literal loses to erasure.
     */
    public static TypeToken<ResponseModel<BrandDetailModel>> getTypeToken() {
        TypeToken<ResponseModel<BrandDetailModel>> type = new TypeToken<ResponseModel<BrandDetailModel>>() {
        };
        return type;
    }

}
