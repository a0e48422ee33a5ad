/*
 * Entity for one GREEN_CONTACT row, read and written by GreenContactDao. The DAO attaches a
 * DaoSession when it loads or inserts the contact, and getGreenUser needs that session to fetch
 * the user row keyed by with_user_uuid. The fetched user is cached until that key changes.
 */
package greendao;

import de.greenrobot.dao.DaoException;

/**
 * A conversation: the other user's uuid, the unread count and the time of its newest message.
 */
public class GreenContact {
    private String with_user_uuid;
    private Integer unread_message_count;
    private Long update_time;

    /**
     * transient keeps the session out of Java serialization, so a deserialized contact is detached
     * again.
     */
    private transient DaoSession daoSession;
    private GreenUser greenUser;
    /**
     * The key the cached greenUser was loaded for; null means nothing has been loaded yet.
     */
    private String greenUser__resolvedKey;

    public GreenContact() {
    }

    public GreenContact(String with_user_uuid, Integer unread_message_count, Long update_time) {
        this.with_user_uuid = with_user_uuid;
        this.unread_message_count = unread_message_count;
        this.update_time = update_time;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getWith_user_uuid() {
        return with_user_uuid;
    }

    public void setWith_user_uuid(String with_user_uuid) {
        this.with_user_uuid = with_user_uuid;
    }

    public Integer getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(Integer unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

    /** The user of this conversation, loaded from the session on first use. */
    public GreenUser getGreenUser() {
        String key = this.with_user_uuid;
        // A changed with_user_uuid makes the next call reload. An equal key returns the cache,
        // even a null result from a load that found no row.
        if (greenUser__resolvedKey == null || !greenUser__resolvedKey.equals(key)) {
            if (daoSession == null) {
                // A contact made with new and never inserted or loaded has no session.
                throw new DaoException("Entity is detached from DAO context");
            }
            greenUser = daoSession.getGreenUserDao().load(key);
            greenUser__resolvedKey = key;
        }
        return greenUser;
    }
}
