/*
 * One avatar marker: a user uuid, a star flag, and a position given as longitude and latitude.
 */
package com.mironor.beans;

public class MapMarkerBean {
    private String user_uuid;
    /**
     * Defaults to false when never set.
     */
    private boolean star;
    /**
     * The position defaults to 0.0, 0.0 when never set.
     */
    private double longitude;
    private double latitude;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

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
