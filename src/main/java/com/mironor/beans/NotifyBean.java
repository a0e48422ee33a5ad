/*
 * One notification record: its uuid, an int type, the post, comment and sending user it refers to
 * by uuid, a creation time, and a read flag.
 */
package com.mironor.beans;

public class NotifyBean extends IBean {

    private String uuid;
    /**
     * No type values are defined in this class, so their meaning is set by the code that reads
     * them.
     */
    private int type;
    private String post_uuid;
    private String from_user_uuid;
    private long create_time;
    private String comment_uuid;
    /**
     * Defaults to false, so a notification is unread unless something sets the flag.
     */
    private boolean is_read;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPost_uuid() {
        return post_uuid;
    }

    public void setPost_uuid(String post_uuid) {
        this.post_uuid = post_uuid;
    }

    public String getFrom_user_uuid() {
        return from_user_uuid;
    }

    public void setFrom_user_uuid(String from_user_uuid) {
        this.from_user_uuid = from_user_uuid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getComment_uuid() {
        return comment_uuid;
    }

    public void setComment_uuid(String comment_uuid) {
        this.comment_uuid = comment_uuid;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

}
