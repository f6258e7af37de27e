/*
 * Holds one activity-topic item, with fields filled by Gson from JSON keys of the same names.
 */
package com.sylavik.home.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * 描述 活动专题
 */
public class ActivityModel {
    public String goodsName;
    public int score;
    public String prom_price;
    public int orderCount;
    public String original_price;
    public String pic;
    public String mainGoodsMdf;
    public int act_id;

    public static TypeToken<ResponseModel<List<ActivityModel>>> getTypeToken(){
        // The anonymous subclass keeps the generic type that erasure would lose.
        return new TypeToken<ResponseModel<List<ActivityModel>>>() {
        };
    }
}
