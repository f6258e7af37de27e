/*
 * City, district and a coordinate pair, Serializable so they can be passed as one object.
 */
package com.sylavik.model;

import java.io.Serializable;

public class UserLocation implements Serializable {
    public String city;
    public String district;
    public double latitude;
    public double longitude;
}
