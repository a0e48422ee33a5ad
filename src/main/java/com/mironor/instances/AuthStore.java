/*
 * Keeps the signed-in ticket and user uuid in memory, filling each lazily from Preferences under
 * "ticket" and "user_uuid". getCurrentUser turns the uuid into a UserBean by loading its GreenUser
 * row and parsing that row's JSON with fastjson. One instance is made lazily under a class lock.
 */
package com.mironor.instances;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;

import greendao.GreenUser;

public class AuthStore {
    private static volatile AuthStore instance;

    public String ticket;

    public String uuid;

    private AuthStore(){

    }

    public static AuthStore getInstance(){
        if (instance == null) {
            synchronized (AuthStore.class) {
                if (instance == null) {
                    instance = new AuthStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached ticket, else the stored one if it is non-empty, caching it; a missing or
     * empty stored value yields null and is read again on the next call.
     */
    public String getTicket(){
        if (ticket != null) {
            return ticket;
        } else {
            String storedTicket = Preferences.getInstance().getString("ticket", null);
            if (!TextUtils.isEmpty(storedTicket)) {
                //SharedPreferences 缓存获取
                ticket = storedTicket;
                return ticket;
            }
        }
        return null;
    }

    /**
     * Same lookup as getTicket, using the "user_uuid" key.
     */
    public String getUuid(){
        if (uuid != null) {
            return uuid;
        } else {
            String storedUuid = Preferences.getInstance().getString("user_uuid", null);
            if (!TextUtils.isEmpty(storedUuid)) {
                uuid = storedUuid;
                return uuid;
            }
        }
        return null;
    }

    public UserBean getCurrentUser() {
        if (TextUtils.isEmpty(getUuid())) {
            return null;
        } else {
            GreenUser greenUser = null;
            try {
                // Database errors are printed and treated as no user, so the method returns null
                // instead of throwing.
                greenUser = DaoHelper.getInstance().getDaoSession().getGreenUserDao().load(getUuid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (greenUser == null) {
                return null;
            } else {
                return JSON.parseObject(greenUser.getJson(), UserBean.class);
            }
        }
    }
}
