/*
 * Carries the collectId from a wrapped server response, which Gson parses through the type token
 * below.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class AddCollectionModel {
    public String collectId;

    public static TypeToken<ResponseModel<AddCollectionModel>> getTypeToken() {
        return new TypeToken<ResponseModel<AddCollectionModel>>() {
        };
    }
}
