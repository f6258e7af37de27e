/*
 * Holds one courier company's id and full name; getTypeToken describes, for Gson, a ResponseModel
 * that wraps a list of them.
 */
package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class ExpressCompanyModel {
    public int id;
    public String fullname;

    public static TypeToken<ResponseModel<List<ExpressCompanyModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<ExpressCompanyModel>>>() {};
    }
}
