/*
 * Carries the order and signing fields for an Alipay payment as the server sends them, all kept as
 * Strings; getTypeToken parses them inside a ResponseModel envelope.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class AliPayModel {
    public String partner;
    public String seller_id;
    public String private_key;
    public String out_trade_no;
    public String subject;
    public String sign;
    public String payment_type;
    public String sign_type;
    public String service;
    public String total_fee;
    public String notify_url;
    public String _input_charset;
    public String body;

    public static TypeToken<ResponseModel<AliPayModel>> getTypeToken() {
        return new TypeToken<ResponseModel<AliPayModel>>() {
        };
    }
}
