/*
 * Maps GreenMessage objects to rows of the GREEN_MESSAGE SQLite table for greenDAO's AbstractDao,
 * keyed by the text uuid. Properties gives each column an ordinal. That ordinal is both the
 * column's cursor position relative to offset in readEntity and, plus one, its bind index in
 * bindValues. So the CREATE TABLE column order, the Property list and both methods must change
 * together. Columns that may be NULL (with_user_uuid, status, json) are bound only when set and
 * read back through isNull, while the NOT NULL ones map to primitives.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class GreenMessageDao extends AbstractDao<GreenMessage, String> {
    public static final String TABLENAME = "GREEN_MESSAGE";

    public static class Properties {
        /**
         * The fourth argument true marks uuid as the primary key; the table has no integer id, so
         * rows are found by this string.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property With_user_uuid = new Property(1, String.class, "with_user_uuid", false, "WITH_USER_UUID");
        public final static Property Create_time = new Property(2, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Is_self = new Property(3, boolean.class, "is_self", false, "IS_SELF");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Json = new Property(6, String.class, "json", false, "JSON");
    }

    public GreenMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'GREEN_MESSAGE' ('UUID' TEXT PRIMARY KEY NOT NULL, 'WITH_USER_UUID' TEXT, 'CREATE_TIME' INTEGER NOT NULL, 'IS_SELF' INTEGER NOT NULL, 'TYPE' INTEGER NOT NULL, 'STATUS' INTEGER, 'JSON' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN_MESSAGE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GreenMessage entity) {
        // The statement is reused for many rows and null fields are skipped below, so clearing
        // first is what leaves those parameters NULL instead of holding the previous row's value.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUuid());
        if (entity.getWith_user_uuid() != null) {
            stmt.bindString(2, entity.getWith_user_uuid());
        }
        stmt.bindLong(3, entity.getCreate_time());
        // SQLite has no boolean type: true is stored as 1 and false as 0, and readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.getIs_self() ? 1L : 0L);
        stmt.bindLong(5, entity.getType());
        if (entity.getStatus() != null) {
            stmt.bindLong(6, entity.getStatus());
        }
        if (entity.getJson() != null) {
            stmt.bindString(7, entity.getJson());
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected GreenMessage readEntity(Cursor cursor, int offset) {
        GreenMessage entity = new GreenMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GreenMessage entity, int offset) {
        entity.setUuid(cursor.getString(offset));
        entity.setWith_user_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate_time(cursor.getLong(offset + 2));
        entity.setIs_self(cursor.getShort(offset + 3) != 0);
        entity.setType(cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * The key is the entity's own uuid, not SQLite's rowId, so an insert leaves it as it was.
     */
    @Override
    protected String updateKeyAfterInsert(GreenMessage entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    protected String getKey(GreenMessage entity) {
        return entity == null ? null : entity.getUuid();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
