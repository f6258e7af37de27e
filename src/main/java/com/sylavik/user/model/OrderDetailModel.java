package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/**
 * Full detail of one main order; unlike MyOrderModel, pay_method and trans_method arrive here as
 * Strings.
 */
public class OrderDetailModel {
    public String name; // 收件人姓名
    public String detail_address;// 收货地址
    public String cellphone;
    public int order_address;// 收货地址id
    public String invoice_head;
    public String shopname;//商店
    public String shopmdf;//商店编号
    public String ordermdf;//总订单编号
    public String pay_method;// 付款方式
    public String trans_method;//配送方式
    public float express_money;//快递价格
    public float total_money;//总计金额
    public String remark;// 留言
    public int status;// 订单状态
    public String order_number; // 订单编号
    public String order_time;// 下单时间
    public String trans_number;// 订单详情 运费单号
    public String trans_comp;// 订单详情 快递公司
    public String trans_time;// 订单详情 发货时间
    public String comp_mark;
    public List<OrderGood> goods;
    /**
     * The reply holds a single object, not a list, so the token has no List wrapper.
     */
    public static TypeToken<ResponseModel<OrderDetailModel>> getTypeToken() {
        return new TypeToken<ResponseModel<OrderDetailModel>>() {};
    }
}
