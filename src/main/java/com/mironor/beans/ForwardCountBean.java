/*
 * Holds a single int repost count, which stays 0 until set.
 */
package com.mironor.beans;

public class ForwardCountBean {

    private int repost_count;

    public int getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(int repost_count) {
        this.repost_count = repost_count;
    }

}
