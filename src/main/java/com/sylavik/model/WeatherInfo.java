/*
 * Temperature and weather text, which sit in JSON under a weatherinfo key wrapped by
 * WeatherInfoModel.
 */
package com.sylavik.model;

import com.google.gson.reflect.TypeToken;

public class WeatherInfo {
    /**
     * Defaults to empty, so the field holds text even when the key is absent.
     */
    public String temp1 = "";
    public String weather1;

    public static TypeToken<WeatherInfo> getTypeToken() {
        return new TypeToken<WeatherInfo>() {
        };
    }

    public static class WeatherInfoModel {
        public WeatherInfo weatherinfo;

        public static TypeToken<WeatherInfoModel> getTypeToken() {
            return new TypeToken<WeatherInfoModel>() {
            };
        }
    }
}
