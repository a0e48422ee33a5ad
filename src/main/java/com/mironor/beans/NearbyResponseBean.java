/*
 * Nearby posts and their users, read from JSON. fromJson puts the posts array into a list and the
 * users array into a map through CollectionUtil.listToMap. A null json or an absent key leaves the
 * matching field null.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.tools.CollectionUtil;

import java.util.List;
import java.util.Map;

public class NearbyResponseBean {
    private List<PostBean> posts;
    private Map<String, UserBean> users;

    public List<PostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }

    public Map<String, UserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<String, UserBean> users) {
        this.users = users;
    }

    public static NearbyResponseBean fromJson(JSONObject json) {

        NearbyResponseBean bean = new NearbyResponseBean();

        if (json != null) {
            if (json.containsKey("posts")) {
                bean.setPosts(JSON.parseArray(json.getJSONArray("posts").toString(), PostBean.class));
            }

            if (json.containsKey("users")) {

                // Users are parsed as a list first because listToMap takes a list. The map's keys
                // are whatever that helper chooses, and the list itself is not kept.
                List<UserBean> users = JSON.parseArray(json.getJSONArray("users").toString(), UserBean.class);

                bean.setUsers(CollectionUtil.listToMap(users));
            }
        }

        return bean;
    }
}
