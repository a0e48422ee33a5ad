/*
 * Maps GreenContact to the GREEN_CONTACT table with greenDAO. Properties gives each field its
 * column and position, bindValues writes an entity into a statement in that order, and readEntity
 * reads it back from a cursor starting at offset. The key is the text with_user_uuid rather than a
 * row id, so there is one row per other user and an insert does not change the key.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class GreenContactDao extends AbstractDao<GreenContact, String> {
    public static final String TABLENAME = "GREEN_CONTACT";

    public static class Properties {
        /**
         * The first argument is the column's position, which matches the cursor offsets and, plus
         * one, the bind indexes below.
         */
        public final static Property With_user_uuid = new Property(0, String.class, "with_user_uuid", true, "WITH_USER_UUID");
        public final static Property Unread_message_count = new Property(1, Integer.class, "unread_message_count", false, "UNREAD_MESSAGE_COUNT");
        public final static Property Update_time = new Property(2, Long.class, "update_time", false, "UPDATE_TIME");
    }

    private DaoSession daoSession;

    public GreenContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // WITH_USER_UUID is the primary key, so a second plain insert with the same uuid fails on
        // the constraint.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'GREEN_CONTACT' ('WITH_USER_UUID' TEXT PRIMARY KEY NOT NULL, 'UNREAD_MESSAGE_COUNT' INTEGER, 'UPDATE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN_CONTACT'");
    }

    @Override
    protected void attachEntity(GreenContact entity) {
        super.attachEntity(entity);
        // Gives loaded and inserted contacts the session that getGreenUser needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GreenContact entity) {
        // Clearing first leaves null counts and times unbound, so SQLite stores NULL instead of
        // the previous entity's values.
        stmt.clearBindings();
        // The key is bound without a null check, and Android's bindString rejects null, so the
        // uuid must be set before saving.
        stmt.bindString(1, entity.getWith_user_uuid());
        if (entity.getUnread_message_count() != null) {
            stmt.bindLong(2, entity.getUnread_message_count());
        }
        if (entity.getUpdate_time() != null) {
            stmt.bindLong(3, entity.getUpdate_time());
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected GreenContact readEntity(Cursor cursor, int offset) {
        GreenContact entity = new GreenContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GreenContact entity, int offset) {
        entity.setWith_user_uuid(cursor.getString(offset));
        // isNull keeps NULL columns as null rather than reading them as 0.
        entity.setUnread_message_count(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUpdate_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(GreenContact entity, long rowId) {
        // The key is the uuid itself, so the insert's row id is not used.
        return entity.getWith_user_uuid();
    }

    @Override
    protected String getKey(GreenContact entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getWith_user_uuid();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
