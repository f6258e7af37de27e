/*
 * Stand-in for the Baidu location SDK: there is no positioning service here; no location is ever delivered.
 */
package com.baidu.location;

import android.content.Context;

/** Takes a listener and options and never calls the listener. */
public class LocationClient {

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
    }

    public void stop() {
    }
}
