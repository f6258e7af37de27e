/*
 * Holds one shopping-cart line item as Gson parses it from JSON, with price, quantity and
 * owning-company fields; it is nested in ShoppingCarGoodsModel and ShoppingCarSubmitModel.
 */
package com.sylavik.home.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * 描述 购物车商品
 */
public class ShoppingCarGoodModel {
    /**
     * 数量
     */
    public int amount;
    /**
     * 售价
     */
    public float goodsprice;
    /**
     * 图片
     */
    public String img;
    /**
     * 名称
     */
    public String goodsName;
    /**
     * 规格
     */
    public String gstandard;
    public int cartId;
    /**
     * 付款比例
     */
    public int payRate;
    public int goodsId;
    /**
     * 商品订货数量
     */
    public int quantity;
    /**
     * 加入购物车时间
     */
    public String create_time;
    public int userid;
    /**
     * 商品编码
     */
    public String mainGoodsMdf;
    /**
     * 商品展示编码
     */
    public String subGoodsMdf;
    /**
     * 商品公司id
     */
    public int companyId;
    public String companyTitle;
    public String companyName;
    /**
     * 商品结算是否选中
     */
    public boolean isCheck;

    /**
     * Gives the full generic type Gson needs to parse a ResponseModel whose data is a list of
     * these items.
     */
    public static TypeToken<ResponseModel<List<ShoppingCarGoodModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<ShoppingCarGoodModel>>>() {
        };
    }
}
