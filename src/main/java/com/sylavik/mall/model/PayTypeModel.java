/*
 * Holds the payment options of one record as int flags. The flags are plain integers, with no
 * meaning assigned to them here.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class PayTypeModel {
    public int id;
    public int is_alipay;
    public int is_delivery;
    public int is_wx;
    public static TypeToken<ResponseModel<PayTypeModel>> getTypeToken() {
		return new TypeToken<ResponseModel<PayTypeModel>>() {
        };
    }
}
