/*
 * Holds one company's detail record as Gson fills it from a JSON response wrapped in
 * ResponseModel, and getTypeToken supplies the full generic type for that parse. CompanyDetailView
 * reads these fields and splits cicon and cname on commas into paired icon entries.
 */
package com.sylavik.company.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class CompanyDetailModel {
    public int id;
    public String area;
    public String name;
    public String company_name;
    public String address;
    public String phone;
    public String telephone;
    public String cellphone;
    public String cell_phone;
    public String username;
    public String status;
    public String description;
    public String logo_pic;
    public String intro;
    public String cicon;
    public String cname;
    public String gps_y;
    public String gps_x;
    public String nature_name;
    public String scale_name;
    public String industry_name;

    public static TypeToken<ResponseModel<CompanyDetailModel>> getTypeToken() {
        return new TypeToken<ResponseModel<CompanyDetailModel>>() {
        };
    }
}
