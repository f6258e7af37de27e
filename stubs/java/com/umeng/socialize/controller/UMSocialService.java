/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/** Accepts share content and drops it; a share never reaches a platform and reports nothing. */
public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMediaObject media) {
    }

    public void setShareImage(UMImage image) {
    }

    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
    }
}
