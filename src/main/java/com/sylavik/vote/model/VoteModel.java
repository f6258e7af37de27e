/*
 * Holds one vote entry as parsed from JSON, and supplies the Gson TypeToken for a ResponseModel
 * wrapping a list of them.
 */
package com.sylavik.vote.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

/***
 * 投票数据模型
 */
public class VoteModel {
    public int id;

    public String title;

    public String creator;

    public String start_time;

    public String end_time;

    public String enable_vote;

    public String img;

    public String url;

    public static TypeToken<ResponseModel<List<VoteModel>>> getTypeToken() {

        // The anonymous subclass keeps the full generic type available to Gson at runtime.
        return new TypeToken<ResponseModel<List<VoteModel>>>() {
        };
    }
}
