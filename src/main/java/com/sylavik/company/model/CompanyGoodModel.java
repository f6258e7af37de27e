/*
 * Describes one entry in a company's goods list. getTypeToken returns the ResponseModel-of-List
 * type so that Gson can parse a whole page of these entries at once.
 */
package com.sylavik.company.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class CompanyGoodModel {
    public String mainGoodsMdf;
    public String goodsName;
    public String subGoodsMdf;
    public String maxPrice;
    public String minPrice;
    public String orderCount;
    public String commentCount;
    public String pic;

    public static TypeToken<ResponseModel<List<CompanyGoodModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<CompanyGoodModel>>>() {
        };
    }
}
