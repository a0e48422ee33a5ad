/*
 * Owns the app's single greenDAO session and the writes the chat code needs. getInstance gives the
 * one helper. setupDatabase must run once before getDaoSession or any save, because every method
 * reads daoSession. Users and messages are stored as their whole bean serialized to JSON next to a
 * few key columns. Every write is insertOrReplace, so saving the same key again overwrites the
 * row.
 */
package com.mironor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.MessageBean;
import com.mironor.beans.UserBean;
import com.mironor.ui.SplashActivity;

import greendao.DaoMaster;
import greendao.DaoSession;
import greendao.GreenContact;
import greendao.GreenMessage;
import greendao.GreenUser;

/**
 * Holds the app's one greenDAO session over the local database of users, conversations and
 * messages.
 */
public class DaoHelper {
    /**
     * volatile lets the double-checked lock in getInstance see a fully built helper without
     * locking on every call.
     */
    private static volatile DaoHelper instance;

    private DaoSession daoSession;

    private DaoHelper() {
    }

    public static DaoHelper getInstance() {
        if (instance == null) {
            synchronized (DaoHelper.class) {
                if (instance == null) {
                    instance = new DaoHelper();
                }
            }
        }
        return instance;
    }

    public void setupDatabase(Context context) {
        // "app-db" is the database file name; the null cursor factory leaves the default in place.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "app-db", null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
                // The splash screen sends the user through the data move of DatabaseUpgradeActivity.
                SplashActivity.oldDatabaseVersion = oldVersion;
                // onUpgrade runs inside getWritableDatabase below, so these fields are set before
                // setupDatabase returns, and only when the stored schema version is older.
                SplashActivity.newDatabaseVersion = newVersion;
            }
        };
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void saveUser(UserBean user) {
        daoSession.getGreenUserDao().insertOrReplace(new GreenUser(user.getUuid(), JSON.toJSONString(user)));
    }

    /** Stores the message with the given status (see GreenMessage) and returns its row. */
    public GreenMessage saveMessage(MessageBean bean, int status) {
        GreenMessage message = new GreenMessage(bean.getUuid(), bean.getWith_user_uuid(), bean.getCreate_time(),
                bean.isIs_self(), bean.getType(), status, JSON.toJSONString(bean));
        daoSession.getGreenMessageDao().insertOrReplace(message);
        return message;
    }

    /** Makes the conversation with that user, or moves its time on to the given time. */
    public void saveContact(String withUserUuid, long updateTime) {
        GreenContact contact = daoSession.getGreenContactDao().load(withUserUuid);
        if (contact == null) {
            contact = new GreenContact(withUserUuid, 0, updateTime);
        } else {
            // An existing contact keeps its other fields, such as its unread count. Only the time
            // changes, and it is set even if it is earlier than the stored one.
            contact.setUpdate_time(updateTime);
        }
        daoSession.getGreenContactDao().insertOrReplace(contact);
    }
}
