/*
 * One group of the discovery reply: its title and its topics. The list is null until it is set.
 */
package com.mironor.beans;

import java.util.List;

/**
 * A titled group of discovery topics.
 */
public class TopicGroupBean {
    private String title;
    private List<TopicBean> topics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }
}
