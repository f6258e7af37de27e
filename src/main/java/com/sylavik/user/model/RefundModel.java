/*
 * Holds the refund state of one order: three status codes, the reason, the apply and update times
 * and a reply reason. Its getTypeToken describes a ResponseModel that wraps one object, not a
 * list.
 */
package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class RefundModel {
    public int order_status;//订单状态
    public int refund_status;//退货状态
    public int initial_status;//初始状态
    public String reason;//理由
    public String apply_time;//申请时间
    public String update_time;//更新时间
    public String acceptance_reason;//原因

    public static TypeToken<ResponseModel<RefundModel>> getTypeToken() {
        return new TypeToken<ResponseModel<RefundModel>>() {};
    }
}
