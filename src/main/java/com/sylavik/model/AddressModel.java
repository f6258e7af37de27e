/*
 * Holds one address record with its owner's userid and contact numbers; getTypeToken lets Gson
 * parse a response that wraps one record.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class AddressModel {
    public String id;

    public String userid;

    public String name;

    public String postcode;

    public String cellphone;

    public String isdefault;

    public String area;

    public String address;
    public String createTime;
    public String telephone;

    public static TypeToken<ResponseModel<AddressModel>> getTypeToken() {
        return new TypeToken<ResponseModel<AddressModel>>() {
        };
    }
}
