/*
 * A LinkedHashMap from post uuid to PostBean, kept in insertion order, that drops its oldest entry
 * once a put pushes it past 20 entries, so it holds at most 20 posts. One instance is created
 * lazily under a class lock.
 */
package com.mironor.instances;

import com.mironor.beans.PostBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Post 缓存列表
 */
public class PostStore extends LinkedHashMap<String, PostBean> {
    private static final int MAX_ENTRIES = 20;

    private static volatile PostStore sInstance;

    public static PostStore getInstance(){
        if (sInstance == null) {
            synchronized (PostStore.class) {
                if (sInstance == null) {
                    sInstance = new PostStore();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, PostBean> eldest) {
        return size() > MAX_ENTRIES;
    }

    public void put(PostBean postBean) {
        // Putting a uuid that is already present replaces the value without moving it, since the
        // map keeps insertion order.
        this.put(postBean.getUuid(), postBean);
    }

}
