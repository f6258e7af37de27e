/*
 * Describes one address inside a list response, parsed by Gson through the type token below.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AddressListModel {

    public String id;
    public String createTime;
    public String name;
    public String postcode;
    public String cellphone;
    public String isdefault;
    public String area;
    public String address;
    /**
     * Starts false for local selection; Gson replaces it only if the JSON has an isCheck key.
     */
    public boolean isCheck = false;

    public static TypeToken<ResponseModel<List<AddressListModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<AddressListModel>>>() {
        };
    }
}
