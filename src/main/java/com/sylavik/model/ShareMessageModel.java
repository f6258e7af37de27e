/*
 * Holds the app logo, name, intro text and share url, parsed from a wrapped response to build a
 * share message.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class ShareMessageModel {
    public String app_logo;
    public String app_name;
    public String intro;
    public String share_url;

    public static TypeToken<ResponseModel<ShareMessageModel>> getTypeToken() {
        return new TypeToken<ResponseModel<ShareMessageModel>>() {
        };
    }


}
