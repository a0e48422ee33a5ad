/*
 * Pairs one comment with one user as plain fields, with no parsing of its own. Either field may be
 * null until set.
 */
package com.mironor.beans;

public class CommentResponseBean {
    private CommentBean comment;
    private UserBean user;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
