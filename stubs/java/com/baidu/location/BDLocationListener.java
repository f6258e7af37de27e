/*
 * Stand-in for the Baidu location SDK: there is no positioning service here; no location is ever delivered.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
