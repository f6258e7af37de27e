/*
 * One row of the company list, parsed by Gson from a paged ResponseModel whose list type
 * getTypeToken captures as an anonymous TypeToken subclass.
 */
package com.sylavik.company.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class CompanyListModel {
    public int id;
    public String company_name;
    public String logo_pic;
    public String intro;

    public static TypeToken<ResponseModel<List<CompanyListModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<CompanyListModel>>>() {
        };
    }
}
