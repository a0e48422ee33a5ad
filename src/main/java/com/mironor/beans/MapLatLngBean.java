/*
 * Holds one point as longitude and latitude doubles, both 0.0 until set. MapLineBean uses two of
 * these for a line's ends.
 */
package com.mironor.beans;

public class MapLatLngBean {

    private double longitude;
    private double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
