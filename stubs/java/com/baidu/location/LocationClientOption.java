/*
 * Stand-in for the Baidu location SDK: there is no positioning service here; no location is ever delivered.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
