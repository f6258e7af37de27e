/*
 * Gives both request callbacks bodies that produce no result, so a subclass need only override the
 * callbacks it handles.
 */
package com.sylavik.base;

import org.yun.net.core.Request;

public class BaseRequestListenter<T> implements Request.RequestListenter<T>{

	@Override
	public void onError(final String error, final int tag) {
		if(error != null){
			if(error.contains("401")){
				
			}
		}
	}

	@Override
	public void onComlete(T response, int tag) {
	}

}
