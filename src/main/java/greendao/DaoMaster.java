/*
 * Ties the greenDAO schema together. createAllTables makes the user, contact and message tables,
 * and OpenHelper runs it when SQLite creates or upgrades the file. The constructor registers the
 * three DAO classes so that newSession can build a DaoSession from their configs.
 */
package greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, so raising it makes
     * onUpgrade run on an existing database.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * With ifNotExists false, an existing table makes CREATE TABLE fail, so that form suits only a
     * fresh database.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GreenUserDao.createTable(db, ifNotExists);
        GreenContactDao.createTable(db, ifNotExists);
        GreenMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Creates the tables when the database is first made. An older database keeps its rows and
     * gets the tables that it lacks (the contact table came with version 3).
     */
    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF NOT EXISTS leaves tables already present untouched, their columns included.
            createAllTables(db, true);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. DaoSession reads these by class, so
        // a DAO left out here breaks session creation.
        registerDaoClass(GreenUserDao.class);
        registerDaoClass(GreenContactDao.class);
        registerDaoClass(GreenMessageDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, loading the same key twice in one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
