/*
 * Turns a post reply into the post, its comment list and a map of the users involved. Each part is
 * parsed only when its key is present. The nested JSON is turned back into text, and that text is
 * parsed into the bean class.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.tools.CollectionUtil;

import java.util.List;
import java.util.Map;

/**
 * A post with its comments and the users of both, the users kept as a map by uuid.
 */
public class PostResponseBean {
    private PostBean post;
    private List<CommentBean> comments;
    /**
     * Built by CollectionUtil.listToMap from the users array; null when the reply has no users
     * key.
     */
    private Map<String, UserBean> users;

    public PostBean getPost() {
        return post;
    }

    public void setPost(PostBean post) {
        this.post = post;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public Map<String, UserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<String, UserBean> users) {
        this.users = users;
    }

    /**
     * Never returns null; absent keys leave their fields null.
     */
    public static PostResponseBean parseFromJson(JSONObject json) {
        PostResponseBean bean = new PostResponseBean();
        // A null json skips every parse and yields the empty bean.
        if (json != null) {
            if (json.containsKey("post")) {
                bean.setPost(JSON.parseObject(json.getJSONObject("post").toString(), PostBean.class));
            }
            if (json.containsKey("comments")) {
                // Comments are parsed as a list in array order, so callers see them as the server
                // sent them.
                bean.setComments(JSON.parseArray(json.getJSONArray("comments").toString(), CommentBean.class));
            }
            if (json.containsKey("users")) {
                bean.setUsers(CollectionUtil.listToMap(JSON.parseArray(json.getJSONArray("users").toString(), UserBean.class)));
            }
        }
        return bean;
    }
}
