/*
 * Parameters for a WeChat payment order from a wrapped response; total_fee is the only numeric
 * field and is read as int.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class WechatPayModel {
    public String appid;
    public String out_trade_no;
    public String spbill_create_ip;
    public int total_fee;
    public String notify_url;
    public String mch_id;
    public String key;


    public static TypeToken<ResponseModel<WechatPayModel>> getTypeToken() {
        return new TypeToken<ResponseModel<WechatPayModel>>() {
        };
    }
}
