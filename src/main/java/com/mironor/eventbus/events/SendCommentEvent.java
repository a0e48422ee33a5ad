/*
 * Holds one comment string exactly as given; nothing here trims it or rejects null or empty text.
 */
package com.mironor.eventbus.events;

public class SendCommentEvent {
    private String commentText;

    public SendCommentEvent(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
