/*
 * Holds one post as the API sends it. PostResponseBean fills it through fastjson by property name,
 * so the field names follow the JSON keys. It implements Serializable with a fixed
 * serialVersionUID so it can go through Java serialization.
 */
package com.mironor.beans;

import java.io.Serializable;

/**
 * A post: its image, where it was posted, who wrote it and who sent it on, and its counts.
 */
public class PostBean extends IBean implements Serializable {
    /**
     * Kept fixed so that adding methods alone does not break reading posts serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String author_uuid;
    private String sender_uuid;
    private String image_uuid;
    /**
     * Counts the reply omits stay 0, indistinguishable from a real zero.
     */
    private int comment_count;
    private int repost_count;
    private long create_time;
    /**
     * Stays false when the reply has no such key.
     */
    private boolean comment_on;
    /**
     * Coordinates the reply omits stay 0.0, which is also a real position.
     */
    private double latitude;
    private double longitude;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAuthor_uuid() {
        return author_uuid;
    }

    public void setAuthor_uuid(String author_uuid) {
        this.author_uuid = author_uuid;
    }

    public String getSender_uuid() {
        return sender_uuid;
    }

    public void setSender_uuid(String sender_uuid) {
        this.sender_uuid = sender_uuid;
    }

    public String getImage_uuid() {
        return image_uuid;
    }

    public void setImage_uuid(String image_uuid) {
        this.image_uuid = image_uuid;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(int repost_count) {
        this.repost_count = repost_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isComment_on() {
        return comment_on;
    }

    public void setComment_on(boolean comment_on) {
        this.comment_on = comment_on;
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
