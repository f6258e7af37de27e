package com.sylavik.user.model;

/**
 * One item line inside OrderDetailModel.goods; price is float but subtotal is int, so a fractional
 * subtotal from the server would not fit.
 */
public class OrderGood {
    public String goodsname;// 商品名称
    public String pic_url; //商品图片
    public float price;// 商品单价
    public int quantity; //商品数量
    public int subtotal;//小计
    public int subOrderid;//销售ID
    public String subgoodsmdf;//销售方式编号
    public String avalue;//规格
}
