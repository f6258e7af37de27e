/*
 * Groups a list of per-item comment entries under one order number.
 */
package com.sylavik.user.model;

import java.util.List;

public class GoodCommnetRequest {
    public String orderMdf;//定单号
    public List<CommnetListRequest> commentList;//商品列表
}
