/*
 * Pairs a topic with the posts listed under it; both are null until set, so callers check before
 * reading.
 */
package com.mironor.beans;

import java.util.List;

/**
 * A topic with its posts.
 */
public class TopicPostListBean {
    private TopicBean topic;
    private List<PostBean> posts;

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public List<PostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }
}
