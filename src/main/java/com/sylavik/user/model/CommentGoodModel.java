/*
 * Holds one purchased item that can be commented on, with its order, goods, image and score
 * fields; getTypeToken lets Gson parse a ResponseModel that wraps a list of them.
 */
package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class CommentGoodModel {
   public String content;
   public String goodsMdf;
   public String goodsName;
   public int id;
   public String imgUrl;
   public String orderMdf;
   public String orderNumber;
   public int score;
   public String subgoodsMdf;
   public String userid;

    public static TypeToken<ResponseModel<List<CommentGoodModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<CommentGoodModel>>>() {};
    }
}
