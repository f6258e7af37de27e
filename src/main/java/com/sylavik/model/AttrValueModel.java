/*
 * Pairs one attribute name with its value, both kept as text.
 */
package com.sylavik.model;

public class AttrValueModel {
    public String attrName;
    public String attrValue;
}
