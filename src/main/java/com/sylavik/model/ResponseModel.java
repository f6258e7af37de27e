/*
 * Generic server reply envelope that holds a status code, a message and a typed data payload.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class ResponseModel<T> {
    public int status;
    public String showMessage;
    public T data;

    /**
     * Used when the payload is plain text.
     */
    public static TypeToken<ResponseModel<String>> getTypeToken() {
        return new TypeToken<ResponseModel<String>>() {
        };
    }

    /**
     * Token for a bare String that has no envelope.
     */
    public static TypeToken<String> getStringTypeToken() {
        return new TypeToken<String>() {
        };
    }
}
