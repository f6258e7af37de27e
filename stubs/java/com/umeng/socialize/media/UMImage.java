/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
