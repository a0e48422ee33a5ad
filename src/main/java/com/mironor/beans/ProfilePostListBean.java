/*
 * Parses a profile reply into the user, a repost count and the user's posts. Each key is read only
 * when present; the rest stay null or 0.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A user's profile page: the user, how often their posts were forwarded, and their posts.
 */
public class ProfilePostListBean {
    private UserBean user;
    /**
     * Stays 0 when the key is missing, so a missing count looks the same as no reposts.
     */
    private int repost_count;
    private List<PostBean> posts;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(int repost_count) {
        this.repost_count = repost_count;
    }

    public List<PostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }

    /**
     * Never returns null; absent keys leave their fields at their defaults.
     */
    public static ProfilePostListBean parseFromJson(JSONObject json) {
        ProfilePostListBean bean = new ProfilePostListBean();
        if (json != null) {
            if (json.containsKey("user")) {
                bean.setUser(JSON.parseObject(json.getJSONObject("user").toString(), UserBean.class));
            }
            if (json.containsKey("repost_count")) {
                // getIntValue gives 0 for a null value, so a key that is present but null also
                // leaves 0.
                bean.setRepost_count(json.getIntValue("repost_count"));
            }
            if (json.containsKey("posts")) {
                // The posts array is written back to text and parsed into PostBean objects, so
                // each keeps only the fields PostBean declares.
                bean.setPosts(JSON.parseArray(json.getJSONArray("posts").toString(), PostBean.class));
            }
        }
        return bean;
    }
}
