/*
 * Holds one saved-favourite entry with its title, image link, keyword, type, linked id and time;
 * getTypeToken gives Gson the full generic type of a ResponseModel list of them.
 */
package com.sylavik.user.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class MyCollectModel {
    public int id;
    public String title;// 标题
    public String url;// 图片地址
    public String keyWord;// 关键字
    public int collect_type;// 收藏类型
    public int link_id;
    public String collect_time;// 收藏时间

    public static TypeToken<ResponseModel<List<MyCollectModel>>> getTypeToken() {
        return new TypeToken<ResponseModel<List<MyCollectModel>>>() {};
    }
}
