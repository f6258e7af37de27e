/*
 * Holds a server reply's status, user message and data, and supplies a Gson TypeToken for parsing
 * it.
 */
package com.sylavik.login.model;

import com.google.gson.reflect.TypeToken;

public class RegisterResponse {
	
	public int status;
	
	public String showMessage;
	
	public String data;
	
	public static TypeToken<RegisterResponse> getTypeToken(){
		TypeToken<RegisterResponse> tt = new TypeToken<RegisterResponse>(){};
		return tt;
	}
	
}
