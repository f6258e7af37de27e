/*
 * One goods line for order submission, with count and price kept as strings.
 */
package com.sylavik.model;

import java.io.Serializable;

public class OrderSubmitGoodsModel implements Serializable {
    public String num;
    public String type;
    public String price;
    public String mainGoodsMdf;
    public String name;
    public String img;
}
