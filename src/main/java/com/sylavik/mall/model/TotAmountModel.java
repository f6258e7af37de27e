/*
 * Holds the shipping, goods, first and total amounts as strings, parsed from
 * MallPresenter.getTotAmount responses.
 */
package com.sylavik.mall.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class TotAmountModel {

	public  String expressPrices;
	public String goodsPrices;
	public String firstMoney;
	public String totalMoney;
	public static TypeToken<ResponseModel<TotAmountModel>> getTypeToken() {
		return new TypeToken<ResponseModel<TotAmountModel>>() {
        };
    }
}
