/*
 * Chat message record. Both full constructors build messages with is_self set to true. One makes a
 * text message with type 0 and content. The other makes an image message with type 1, an
 * image_path and null content. The no-argument constructor leaves every field at its default, to
 * be filled by setters.
 */
package com.mironor.beans;

public class MessageBean extends IBean {

    private long create_time;
    /**
     * Set true by both full constructors. The no-argument constructor leaves it false.
     */
    private boolean is_self;
    private String with_user_uuid;
    private String content;
    /**
     * The constructors here use 0 for text and 1 for image. Any other value can only come through
     * setType.
     */
    private int type;
    private String uuid;
    private String image_path;

    public MessageBean() {

    }

    /**
     * Leaves image_path null.
     */
    public MessageBean(long createTime, String withUserUuid, String content, String uuid) {
        this.create_time = createTime;
        this.with_user_uuid = withUserUuid;
        this.is_self = true;
        this.content = content;
        this.type = 0;
        this.uuid = uuid;
    }

    // the unused byte parameter only tells this image message constructor apart from the text one
    public MessageBean(long createTime, String withUserUuid, String image_path, String uuid, byte ignore) {
        this.create_time = createTime;
        this.with_user_uuid = withUserUuid;
        this.is_self = true;
        this.content = null;
        this.type = 1;
        this.image_path = image_path;
        this.uuid = uuid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isIs_self() {
        return is_self;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWith_user_uuid() {
        return with_user_uuid;
    }

    public void setWith_user_uuid(String with_user_uuid) {
        this.with_user_uuid = with_user_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

}
