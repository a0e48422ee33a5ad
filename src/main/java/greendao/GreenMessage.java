/*
 * Plain entity for one message row, with a getter and setter per column. It holds no session or
 * relations, so it behaves the same whether or not it came from a DAO.
 */
package greendao;

/**
 * A message row. Status: 0 received and unread, 1 read or sent, 2 sending, 3 failed to send.
 * Type: 0 text, 1 image. The whole MessageBean is kept as JSON.
 */
public class GreenMessage {
    private String uuid;
    private String with_user_uuid;
    /**
     * create_time, is_self and type are primitives, so they are never null and default to 0 and
     * false; status is the only field here that may be null besides the strings.
     */
    private long create_time;
    private boolean is_self;
    private int type;
    private Integer status;
    private String json;

    public GreenMessage() {
    }

    /**
     * Arguments follow the field order, uuid first and json last.
     */
    public GreenMessage(String uuid, String with_user_uuid, long create_time, boolean is_self, int type, Integer status, String json) {
        this.uuid = uuid;
        this.with_user_uuid = with_user_uuid;
        this.create_time = create_time;
        this.is_self = is_self;
        this.type = type;
        this.status = status;
        this.json = json;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWith_user_uuid() {
        return with_user_uuid;
    }

    public void setWith_user_uuid(String with_user_uuid) {
        this.with_user_uuid = with_user_uuid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean getIs_self() {
        return is_self;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
