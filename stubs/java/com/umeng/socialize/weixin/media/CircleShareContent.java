/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent implements UMediaObject {

    public void setShareContent(String content) {
    }

    public void setTargetUrl(String url) {
    }

    public void setTitle(String title) {
    }

    public void setShareImage(UMImage image) {
    }
}
