/*
 * Gathers one company's chosen cart items with their amount and price; flag starts as "0".
 */
package com.sylavik.home.model;

import java.util.List;

public class ShoppingCarSubmitModel {
    public String flag = "0";
    public int amount;
    public List<ShoppingCarGoodModel> shoppingCarGoodModels;
    public float price;
    public int id;
    public String companyName;
}
