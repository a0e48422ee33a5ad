/*
 * Collects what the publish page sends. The bitmap is required at construction; text and topic
 * stay null, and the coordinates stay 0.0, until they are set.
 */
package com.mironor.beans;

import android.graphics.Bitmap;

/**
 * What the publish page sends: the square picture, its text and topic, and where it was taken.
 */
public class PublishBean {
    private Bitmap squareBitmap;
    private String text;
    private String topic;
    /**
     * Both coordinates default to 0.0, a valid position, so unset cannot be told from set to zero.
     */
    private double latitude;
    private double longitude;

    /**
     * Keeps the reference it is given, not a copy, so changes made to that bitmap elsewhere show
     * here too.
     */
    public PublishBean(Bitmap squareBitmap) {
        this.squareBitmap = squareBitmap;
    }

    public Bitmap getSquareBitmap() {
        return squareBitmap;
    }

    public void setSquareBitmap(Bitmap squareBitmap) {
        this.squareBitmap = squareBitmap;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
