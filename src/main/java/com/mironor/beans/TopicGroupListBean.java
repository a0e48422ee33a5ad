/*
 * Wraps the discovery reply's list of topic groups, which is null until set.
 */
package com.mironor.beans;

import java.util.List;

/**
 * The groups of the discovery list.
 */
public class TopicGroupListBean {
    private List<TopicGroupBean> groups;

    public List<TopicGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<TopicGroupBean> groups) {
        this.groups = groups;
    }
}
