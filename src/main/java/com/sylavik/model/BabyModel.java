/*
 * Profile fields for one child entry, plus a Bitmap field for its picture next to the head_url
 * text.
 */
package com.sylavik.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BabyModel implements Serializable {
    public String id;
    public String name;
    public String parent_id;
    public String sex;
    public String nickname;
    public String birthday;
    public String head_url;
    public Bitmap bitmap;
}
