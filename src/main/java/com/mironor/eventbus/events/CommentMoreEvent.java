/*
 * Wraps a single CommentBean reference, set in the constructor and replaceable by the setter; the
 * getter returns that same object, not a copy.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.CommentBean;

//评论点击
public class CommentMoreEvent {
    private CommentBean commentBean;

    public CommentMoreEvent(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }
}
