/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** The service's settings: handlers are accepted and dropped, none is ever found. */
public class SocializeConfig {

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
