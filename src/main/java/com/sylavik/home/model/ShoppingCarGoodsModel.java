/*
 * Groups cart items under one company; HomePresenter parses the my-cart response into a list of
 * these groups, each holding its own goods list.
 */
package com.sylavik.home.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * 描述 购物车
 */
public class ShoppingCarGoodsModel {
    public int companyId;
    public String companyName;
    public List<ShoppingCarGoodModel> goods;

    public static TypeToken<ResponseModel<List<ShoppingCarGoodsModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<ShoppingCarGoodsModel>>>() {
        };
    }
}
