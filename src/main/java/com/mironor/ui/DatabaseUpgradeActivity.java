/*
 * Upgrade screen that shows activity_database_upgrade with a translucent status bar and hidden
 * navigation bar. It reads the old and new version numbers from its intent, records a start time
 * and hands itself to DatabaseUpgradeTask through CommonUtil.executeTask; back presses are
 * swallowed. migrateContacts derives one contact per conversation partner from all stored
 * messages, then deletes the users left without one.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.WindowManager;

import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.database.DaoHelper;
import com.mironor.instances.AuthStore;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.SmartBarUtils;

import greendao.GreenContact;
import greendao.GreenMessage;
import greendao.GreenUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseUpgradeActivity extends BaseActivity {

    final long displayDuration = 2000;
    public int oldVersion;
    public int newVersion;
    long startTime;

    Handler handler = new Handler();

    /**
     * Rebuilds the contact table from the stored messages and deletes users
     * that have no conversation, except the logged-in user.
     */
    static void migrateContacts() {
        // Loads every message, and later every user, into memory at once.
        List<GreenMessage> messages = DaoHelper.getInstance().getDaoSession().getGreenMessageDao().loadAll();
        Map<String, GreenContact> contacts = new HashMap<>();
        for (GreenMessage message : messages) {
            String withUserUuid = message.getWith_user_uuid();
            long createTime = message.getCreate_time();
            // Status 0 counts as one unread message; any other status adds nothing.
            int unread = message.getStatus() == 0 ? 1 : 0;
            GreenContact contact = contacts.get(withUserUuid);
            // The first message with a partner creates the contact from that message's time and
            // unread flag. Later messages keep the newest create_time and add to the count. For
            // example, messages at t=5 (status 0) and t=9 (status 1) give update_time 9 and one
            // unread.
            if (contact == null) {
                contacts.put(withUserUuid, new GreenContact(withUserUuid, unread, createTime));
                continue;
            }
            if (createTime > contact.getUpdate_time()) {
                contact.setUpdate_time(createTime);
            }
            if (unread != 0) {
                contact.setUnread_message_count(contact.getUnread_message_count() + 1);
            }
        }

        // A user is stale when no message names them. With no messages at all, every stored user
        // except the logged-in one is deleted.
        Set<String> staleUserUuids = new HashSet<>();
        List<GreenUser> users = DaoHelper.getInstance().getDaoSession().getGreenUserDao().loadAll();
        if (!CollectionUtil.isEmpty(users)) {
            for (GreenUser user : users) {
                String uuid = user.getUuid();
                if (!contacts.containsKey(uuid)) {
                    staleUserUuids.add(uuid);
                }
            }
        }
        staleUserUuids.remove(AuthStore.getInstance().getUuid());
        if (!CollectionUtil.isEmpty(staleUserUuids)) {
            DaoHelper.getInstance().getDaoSession().getGreenUserDao().deleteByKeyInTx(staleUserUuids);
        }

        if (!CollectionUtil.isEmpty(contacts)) {
            List<GreenContact> contactList = new ArrayList<>();
            for (Map.Entry<String, GreenContact> entry : contacts.entrySet()) {
                contactList.add(entry.getValue());
            }
            DaoHelper.getInstance().getDaoSession().getGreenContactDao().insertOrReplaceInTx(contactList);
        }
    }

    public static void start(Activity activity, int oldVersion, int newVersion) {
        Intent intent = new Intent(activity, DatabaseUpgradeActivity.class);
        intent.putExtra("bundle_old_version", oldVersion);
        intent.putExtra("bundle_new_version", newVersion);
        intent.putExtra("BaseActivity.INTENT_ANIMATION_TYPE", AnimationType.FadeEnter.getValue());
        // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing instance and
        // reuses that instance instead of creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonUtil.isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SmartBarUtils.hideNavigationBar(getWindow().getDecorView());
        setContentView(R.layout.activity_database_upgrade);

        // Missing extras default to 0.
        oldVersion = getIntent().getIntExtra("bundle_old_version", 0);
        newVersion = getIntent().getIntExtra("bundle_new_version", 0);
        // uptimeMillis is a monotonic clock that changes to the wall clock do not affect.
        startTime = SystemClock.uptimeMillis();

        CommonUtil.executeTask(new DatabaseUpgradeTask(this));
    }

    /**
     * Not calling super keeps the back key from finishing this screen.
     */
    @Override
    public void onBackPressed() {
        // The upgrade must not be interrupted
    }
}
