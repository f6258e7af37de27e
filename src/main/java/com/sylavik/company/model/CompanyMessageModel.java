/*
 * One news item from a company's paged news list. getTypeToken captures
 * ResponseModel<List<CompanyMessageModel>> as an anonymous subclass so that Gson keeps the nested
 * generic types that erasure would otherwise drop.
 */
package com.sylavik.company.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class CompanyMessageModel {
    public int id;
    public String company_name;
    public String title;
    public String create_shop;
    public String creat_name;
    public String image;
    public String introduction;
    public String creator;
    public String create_time;

    public static TypeToken<ResponseModel<List<CompanyMessageModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<CompanyMessageModel>>>() {
        };
    }
}
