/*
 * Stand-in for the Getui push SDK: the push service is not rebuilt here; starting and stopping it do nothing.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void stopService(Context context) {
    }
}
