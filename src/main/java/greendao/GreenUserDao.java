/*
 * Maps GreenUser objects to the two-column GREEN_USER table for greenDAO, with the text uuid as
 * primary key and json as a nullable column. The column ordinals in Properties fix the cursor
 * positions read in readEntity and, plus one, the bind indices in bindValues.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class GreenUserDao extends AbstractDao<GreenUser, String> {
    public static final String TABLENAME = "GREEN_USER";

    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public GreenUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'GREEN_USER' ('UUID' TEXT PRIMARY KEY NOT NULL, 'JSON' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN_USER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GreenUser entity) {
        // Clearing matters because json is bound only when non-null; without it a reused statement
        // would keep the last row's JSON.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUuid());
        if (entity.getJson() != null) {
            stmt.bindString(2, entity.getJson());
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected GreenUser readEntity(Cursor cursor, int offset) {
        // Builds the user in one step from the columns at offset and offset+1; a NULL json column
        // yields a null field rather than an empty string.
        return new GreenUser(cursor.getString(offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, GreenUser entity, int offset) {
        entity.setUuid(cursor.getString(offset));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * The rowId is ignored: the uuid already set on the entity is its key.
     */
    @Override
    protected String updateKeyAfterInsert(GreenUser entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    protected String getKey(GreenUser entity) {
        return entity == null ? null : entity.getUuid();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
