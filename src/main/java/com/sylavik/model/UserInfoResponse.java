/*
 * User profile record with contact details, area id, score and an integer type code, which Gson
 * parses from a wrapped response through getTypeToken.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {
    /**
     * Pinned, so serialized copies survive compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;
    public String username;
    public String nickname;
    public String email;
    public String phone;
    public String sex;
    public String area_id;
    public String birthday;
    public String head_img;
    public int type;
    public int score;
    public String create_time;
    public String name;


    public static TypeToken<ResponseModel<UserInfoResponse>> getTypeToken() {
        return new TypeToken<ResponseModel<UserInfoResponse>>() {
        };
    }
}
