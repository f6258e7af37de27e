/*
 * Stand-in for the Baidu location SDK: there is no positioning service here; no location is ever delivered.
 */
package com.baidu.location;

/** A position fix; the stand-in never makes one, so every value is empty. */
public class BDLocation {
    private float radius;
    private double latitude;
    private double longitude;
    private String city;
    private String district;

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
