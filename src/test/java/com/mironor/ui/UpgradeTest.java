/*
 * Builds a database that looks like version 2, with messages in it but no contact table. It then
 * checks that the splash screen sends the app to DatabaseUpgradeActivity, which rebuilds the
 * contacts before opening home. send delivers real messages through the stub, and MessageService
 * fetches them into the local DAO. The test then drops the contact table, lowers the version and
 * reopens the database, so the helper sees an old one. The second test checks that the installed
 * CrashHandler holds an uncaught exception back for at least half a second.
 */
package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.mironor.Api;
import com.mironor.App;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageResponseBean;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.instances.CrashHandler;
import com.mironor.network.RequestTest;
import com.mironor.network.callback.MessageResponseCallback;
import com.mironor.network.request.MessageSendRequest;
import com.mironor.service.MessageService;
import com.mironor.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import greendao.GreenContact;
import greendao.GreenMessage;

/** The start after an app update that finds an older database; crash handling. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Blocks until the success callback runs; any error response fails the test with the server's
     * message. The one-element array lets the callbacks set a flag that the lambda can read.
     */
    private static void send(String toUuid, String text) {
        boolean[] done = {false};
        new MessageSendRequest(App.getContext(), new MessageResponseCallback() {
            @Override
            public void handleData(MessageResponseBean data) {
                done[0] = true;
            }

            @Override
            public void handleResponse(ApiResponse<MessageResponseBean> response) {
                throw new AssertionError(response.getMsg());
            }
        }).sendText(toUuid, text);
        Api.waitFor(() -> done[0]);
    }

    private static Intent next(Activity activity, long millis) {
        // Advances looper time by the given amount, then takes the next started activity, or null
        // if none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void olderDatabaseIsMovedOnThenHomeOpens() throws Exception {
        Api.stub();
        TicketBean me = RequestTest.register("Me");
        TicketBean friend = RequestTest.register("Friend");
        TicketBean stranger = RequestTest.register("Stranger");
        // Signing in as the friend makes all three messages come from the friend to the test user.
        Api.signIn(friend.getTicket(), friend.getUser().getUuid());
        send(me.getUser().getUuid(), "one");
        send(me.getUser().getUuid(), "two");
        send(me.getUser().getUuid(), "three");
        Api.signIn(me.getTicket(), me.getUser().getUuid());
        // Signed in as the test user, the message service fetches the three messages into the
        // local database.
        MessageService.startWithExtras(new Bundle());
        Api.runServices();
        DaoHelper dao = DaoHelper.getInstance();
        dao.saveUser(me.getUser());
        // The stranger is saved locally with no messages; after the upgrade it is expected to be
        // gone.
        dao.saveUser(stranger.getUser());
        List<GreenMessage> messages = dao.getDaoSession().getGreenMessageDao().loadAll();
        assertEquals(3, messages.size());
        GreenMessage read = messages.get(0);
        // With one message marked read (status 1), two unread remain for the contact count.
        read.setStatus(1);
        dao.getDaoSession().getGreenMessageDao().update(read);
        long newest = Math.max(read.getCreate_time(), Math.max(messages.get(1).getCreate_time(), messages.get(2).getCreate_time()));

        // the database of version 2 had no contact table
        SQLiteDatabase db = dao.getDaoSession().getDatabase();
        // Closing and reopening through setupDatabase makes the helper see version 2 and a missing
        // table.
        db.execSQL("DROP TABLE GREEN_CONTACT");
        db.setVersion(2);
        db.close();
        dao.setupDatabase(App.getContext());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent upgrade = next(splash, 1000);
        assertEquals(DatabaseUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(2, upgrade.getIntExtra("bundle_old_version", 0));
        assertEquals(3, upgrade.getIntExtra("bundle_new_version", 0));
        assertTrue(splash.isFinishing());

        DatabaseUpgradeActivity activity = Robolectric.buildActivity(DatabaseUpgradeActivity.class, upgrade).setup().get();
        // The upgrade runs in the background and is done once contacts appear.
        Api.waitFor(() -> dao.getDaoSession().getGreenContactDao().count() > 0);
        assertNull(next(activity, 1000));
        // Home is not opened in the first second of looper time but does open in the next one, so
        // the move is followed by a delay.
        assertEquals(HomeActivity.class.getName(), next(activity, 1000).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        GreenContact contact = dao.getDaoSession().getGreenContactDao().load(friend.getUser().getUuid());
        // The contact built from the messages counts the two unread ones and takes the newest
        // message time.
        assertEquals(2, (int) contact.getUnread_message_count());
        assertEquals(newest, (long) contact.getUpdate_time());
        assertEquals(1, dao.getDaoSession().getGreenContactDao().count());
        // Only users that have messages, plus the signed-in user, are kept.
        assertNull(dao.getDaoSession().getGreenUserDao().load(stranger.getUser().getUuid()));
        assertNotNull(dao.getDaoSession().getGreenUserDao().load(me.getUser().getUuid()));
        assertNotNull(dao.getDaoSession().getGreenUserDao().load(friend.getUser().getUuid()));

        // the next start goes home straight away
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(splash, 1000).getComponent().getClassName());
    }

    @Test
    public void uncaughtExceptionIsHeldBackBeforeItIsPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // App startup installed CrashHandler as the default handler.
        assertSame(CrashHandler.getInstance(), installed);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        long start = System.nanoTime();
        crash.start();
        crash.join();
        // join returns only after the handler is done, so at least 0.5 seconds shows it held the
        // exception back.
        assertTrue(System.nanoTime() - start >= 500_000_000L);
    }
}
