/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform handler: registering it, its target URL and authorisation answers are all ignored. */
public class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void setTargetUrl(String url) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
