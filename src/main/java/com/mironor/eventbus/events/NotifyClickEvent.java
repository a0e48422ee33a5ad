/*
 * Bundles a NotifyBean, a PostBean, an author UserBean and an int position into one mutable
 * object; the single constructor sets all four, and each can later be replaced by its own setter.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.NotifyBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;

/**
 * 通知页面item点击事件
 */
public class NotifyClickEvent {
    private NotifyBean notifyBean;
    private PostBean postBean;
    private UserBean authorBean;
    /**
     * Stored exactly as passed; nothing here ties it to a range or to the other three fields.
     */
    private int position;

    public NotifyClickEvent(NotifyBean notifyBean, PostBean postBean, UserBean authorBean, int position) {
        this.notifyBean = notifyBean;
        this.postBean = postBean;
        this.authorBean = authorBean;
        this.position = position;
    }

    public UserBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(UserBean authorBean) {
        this.authorBean = authorBean;
    }

    public PostBean getPostBean() {
        return postBean;
    }

    public void setPostBean(PostBean postBean) {
        this.postBean = postBean;
    }

    public NotifyBean getNotifyBean() {
        return notifyBean;
    }

    public void setNotifyBean(NotifyBean notifyBean) {
        this.notifyBean = notifyBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
