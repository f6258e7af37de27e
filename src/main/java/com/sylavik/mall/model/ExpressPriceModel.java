/*
 * Carries the shipping fee total that MallPresenter.getExpressPrice reads from a wrapped response.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class ExpressPriceModel {
    public float totalFee;
    public static TypeToken<ResponseModel<ExpressPriceModel>> getTypeToken() {
		return new TypeToken<ResponseModel<ExpressPriceModel>>() {
        };
    }
}
