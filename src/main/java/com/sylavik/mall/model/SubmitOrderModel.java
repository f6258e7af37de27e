/*
 * Holds what order submission returns: order number, product name and the money amounts, all kept
 * as strings. MallPresenter.submit parses into it.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class SubmitOrderModel {
    public String expressMoney;
    public String firstMoney;
    public String ordernumber;
    public String subgoodsname;
    public String totalMoney;
    public static TypeToken<ResponseModel<SubmitOrderModel>> getTypeToken() {
		return new TypeToken<ResponseModel<SubmitOrderModel>>() {
        };
    }
}
