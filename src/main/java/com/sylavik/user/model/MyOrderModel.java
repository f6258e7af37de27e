/*
 * Holds one row of the user's order list: type and status codes, goods summary, price, order
 * number and time, payment, delivery and courier details. getTypeToken returns an anonymous
 * TypeToken subclass, which keeps the generic type ResponseModel of a List of these at runtime.
 */
package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class MyOrderModel {
    public int order_type; // 订单类型
    public int status;// 订单状态
    public String goodsName;// 商品名
    public String goodsPictur;
    public int goodscount;//商品数量
    public float totalprice;//商品价格
    public String order_number;// 订单号
    public String order_time;//下单时间
    public int pay_method;// 支付方式
    public int pay_status;// 支付状态
    public int trans_method;// 快递方式
    public String trans_number;// 快递单号
    public float express_money;// 物流费用

    public String companyName;
    public String comp_mark;
    public String mdf;//订单编号

    public static TypeToken<ResponseModel<List<MyOrderModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<MyOrderModel>>>() {};
    }
}
