/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    private static final UMSocialService SERVICE = new UMSocialService();

    /** One service for every descriptor. */
    public static UMSocialService getUMSocialService(String descriptor) {
        return SERVICE;
    }
}
