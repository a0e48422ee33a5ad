/*
 * Holds a discovery topic's uuid and title, plus groupType, groupTitle and showSeparator, which
 * shape where and how the topic appears in the grouped list.
 */
package com.mironor.beans;

/**
 * A discovery topic; the list fills in the group it shows under.
 */
public class TopicBean {
    private String uuid;
    private String title;
    private long groupType;
    private String groupTitle;
    /**
     * Read by DiscoveryRowAdapter, where false hides the separator line. The default is false, so
     * the line stays hidden until the flag is set.
     */
    private boolean showSeparator;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getGroupType() {
        return groupType;
    }

    public void setGroupType(long groupType) {
        this.groupType = groupType;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public boolean isShowSeparator() {
        return showSeparator;
    }

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }
}
