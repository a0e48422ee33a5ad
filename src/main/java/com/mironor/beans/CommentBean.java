/*
 * Data holder for one comment: its own uuid, the uuids of its post and author, the text, a
 * creation time and an editable flag.
 */
package com.mironor.beans;

public class CommentBean extends IBean {

    /**
     * Returned by getUuid, which fulfils the accessor that IBean declares abstract.
     */
    private String uuid;
    private String post_uuid;
    private String author_uuid;
    private String text;
    /**
     * Stored as a long, and this class fixes no unit for it.
     */
    private long create_time;
    /**
     * Defaults to false when never set.
     */
    private boolean editable;

    public String getAuthor_uuid() {
        return author_uuid;
    }

    public void setAuthor_uuid(String author_uuid) {
        this.author_uuid = author_uuid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getPost_uuid() {
        return post_uuid;
    }

    public void setPost_uuid(String post_uuid) {
        this.post_uuid = post_uuid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

}
