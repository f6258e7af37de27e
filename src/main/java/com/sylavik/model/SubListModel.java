/*
 * One product variant entry with its attribute value, pricing and count fields.
 */
package com.sylavik.model;

public class SubListModel {
    public String avalue;
    public String cargo_number;
    public String mdf;
    public String pic;
    public int amount;
    public int attr_id;
    public String price;
    public float promotion_price;
    public int quantity;
}
