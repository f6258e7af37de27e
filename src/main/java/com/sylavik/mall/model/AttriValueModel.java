/*
 * Holds one selectable attribute value: its id, text and checked flag.
 */
package com.sylavik.mall.model;

/**
 * @Description:商品属性的值
 * @File:AttriValueModel.java
 */
public class AttriValueModel {
	public int id;
	public String value;
	public boolean isCheck;
}
