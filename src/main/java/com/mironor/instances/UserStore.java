/*
 * Keeps a process-wide LinkedHashMap of users in insertion order, capped by evicting the oldest
 * entry. getInstance builds the single instance on first use behind a double-checked lock.
 */
package com.mironor.instances;

import com.mironor.beans.UserBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User 缓存列表: screens park a UserBean here under its uuid before starting the screen that
 * reads it back.
 */
public class UserStore extends LinkedHashMap<String, UserBean> {
    /**
     * This cache holds at most 20 users.
     */
    private static final int MAX_ENTRIES = 20;

    /**
     * volatile so the double-checked lock in getInstance hands out a fully built store.
     */
    private static volatile UserStore sInstance;

    public static UserStore getInstance(){
        if (sInstance == null) {
            synchronized (UserStore.class) {
                if (sInstance == null) {
                    sInstance = new UserStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Putting a uuid that is already present does not move it in insertion order, so a user stored
     * again can still be the first evicted.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, UserBean> eldest) {
        // Inserting the 21st user evicts the oldest inserted one.
        return size() > MAX_ENTRIES;
    }

}
