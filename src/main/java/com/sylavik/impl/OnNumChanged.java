/*
 * Callback interface that reports a new count for an item of type T.
 */
package com.sylavik.impl;

public interface OnNumChanged<T> {
	public void onChanged(T goods,int num);
}
