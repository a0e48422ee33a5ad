/*
 * Notifications together with the comments, posts and users they point at, built from JSON by
 * fromJson. The notifications stay a list in their given order. Comments, posts and users each
 * become a map through CollectionUtil.listToMap for lookup. A null json returns an empty bean with
 * all four fields null.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.tools.CollectionUtil;

import java.util.List;
import java.util.Map;

public class NotifyListBean {

    private List<NotifyBean> notifications;
    private Map<String, CommentBean> commentMap;
    private Map<String, PostBean> postMap;
    private Map<String, UserBean> userMap;

    public List<NotifyBean> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotifyBean> notifications) {
        this.notifications = notifications;
    }

    public Map<String, CommentBean> getCommentMap() {
        return commentMap;
    }

    public void setCommentMap(Map<String, CommentBean> commentMap) {
        this.commentMap = commentMap;
    }

    public Map<String, PostBean> getPostMap() {
        return postMap;
    }

    public void setPostMap(Map<String, PostBean> postMap) {
        this.postMap = postMap;
    }

    public Map<String, UserBean> getUserMap() {
        return userMap;
    }

    public void setUserMap(Map<String, UserBean> userMap) {
        this.userMap = userMap;
    }

    public static NotifyListBean fromJson(JSONObject json) {
        NotifyListBean bean = new NotifyListBean();
        if (json != null) {

            // Each of the four keys is read on its own. An absent key leaves its field null while
            // the others still fill.
            if (json.containsKey("notifications")) {
                bean.setNotifications(JSON.parseArray(json.getJSONArray("notifications").toString(), NotifyBean.class));
            }
            if (json.containsKey("comments")) {
                // Comments, posts and users are parsed into typed lists first and then handed to
                // listToMap. Only the resulting maps are kept.
                bean.setCommentMap(CollectionUtil.listToMap(JSON.parseArray(json.getJSONArray("comments").toString(), CommentBean.class)));
            }
            if (json.containsKey("posts")) {
                bean.setPostMap(CollectionUtil.listToMap(JSON.parseArray(json.getJSONArray("posts").toString(), PostBean.class)));
            }
            if (json.containsKey("users")) {
                bean.setUserMap(CollectionUtil.listToMap(JSON.parseArray(json.getJSONArray("users").toString(), UserBean.class)));
            }

        }

        return bean;
    }

}
