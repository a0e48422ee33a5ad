/*
 * Plain data holder that GreenUserDao fills and reads through these accessors or the two-argument
 * constructor; json may be null, matching its nullable column, while uuid is the key.
 */
package greendao;

/**
 * A user row: the uuid and the whole UserBean as JSON.
 */
public class GreenUser {
    private String uuid;
    private String json;

    public GreenUser() {
    }

    public GreenUser(String uuid, String json) {
        this.uuid = uuid;
        this.json = json;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
