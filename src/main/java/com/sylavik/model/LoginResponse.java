/*
 * Holds the ticket and userid strings from a wrapped server response, which getTypeToken parses.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    public String ticket;
    public String userid;

    public static TypeToken<ResponseModel<LoginResponse>> getTypeToken() {
        return new TypeToken<ResponseModel<LoginResponse>>() {
        };
    }
}
