package com.sylavik.impl;

import com.sylavik.home.model.ShoppingCarGoodModel;

/**
 * Callback for a change to a cart item's quantity; receives the item and its new count.
 */
public interface OnNumChanged {
	public void onChanged(ShoppingCarGoodModel goods,int num);
}
