/*
 * A node of a column tree: each entry can hold child columns of its own type, and getTypeToken
 * parses a list of root entries.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CloumnModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String cname;
    public String flag;
    public String layout_type;
    public String icon;

    /**
     * Null until it is filled; HelpCenterActivity builds this list by hand from HelpModel entries.
     */
    public List<CloumnModel> children;

    public static TypeToken<ResponseModel<List<CloumnModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<CloumnModel>>>() {
        };
    }
}
