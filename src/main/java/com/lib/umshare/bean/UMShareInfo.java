/*
 * An unchangeable value that holds one share platform's label, icon resource and SHARE_MEDIA
 * target, which the share grid reads through the getters.
 */
package com.lib.umshare.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One share platform: its label, its icon and the platform it shares to.
 */
public class UMShareInfo {
    private final String name;
    private final int iconRes;
    private final SHARE_MEDIA media;

    public UMShareInfo(String name, int iconRes, SHARE_MEDIA media) {
        this.name = name;
        this.iconRes = iconRes;
        this.media = media;
    }

    public UMShareInfo(int iconRes, SHARE_MEDIA media) {
        // The label stays null, so a grid cell built from it shows no text.
        this(null, iconRes, media);
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }
}
