/*
 * One area entry with its name and integer nesting level, which Gson reads from a list response.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AreaModel {
    public String id;
    public String aname;
    public int nlevel;

    public static TypeToken<ResponseModel<List<AreaModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<AreaModel>>>() {
        };
    }
}
