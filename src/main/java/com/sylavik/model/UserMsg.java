/*
 * Username and password pair; its type token parses the bare object, not a ResponseModel envelope.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class UserMsg implements Serializable {
    public String userName;

    public String passWord;

    public static TypeToken<UserMsg> getTypeToken() {
        return new TypeToken<UserMsg>() {
        };
    }

}
