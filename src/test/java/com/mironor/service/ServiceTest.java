/*
 * Runs the app's background services and AlarmReceiver under Robolectric against an ApiStub. Each
 * test seeds the stub, queues work through a service's static starters, and then drains the queue
 * with Api.runServices. Afterwards it checks what reached Preferences, Constants, the stub's
 * records or a local broadcast. Users come from RequestTest.register, and each test orders its
 * registrations so the user registered last is the one the later requests act for; Api.signIn
 * switches back where needed. Receivers go on LocalBroadcastManager before the services run, so a
 * broadcast sent during the run reaches them.
 */
package com.mironor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.LocationManagerProxy;
import com.mironor.Api;
import com.mironor.App;
import com.mironor.beans.TicketBean;
import com.mironor.instances.NotificationHelper;
import com.mironor.instances.Preferences;
import com.mironor.network.RequestTest;
import com.mironor.receivers.AlarmReceiver;
import com.mironor.tools.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import apistub.ApiStub;

/** The background services and the alarm, each run from its intent against the API stub. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private ApiStub stub;

    @Before
    public void startStub() {
        // Every test gets the stub anew here, then seeds it with releases, words and activities
        // and reads devices, posts and notifications back from it.
        stub = Api.stub();
    }

    @Test
    public void configActionsFetchTheSettingsAndReportTheDevice() {
        // Seeds release 7, which the constant fetch reports as latest_version_code and which is
        // checked below as the string "7".
        stub.publishRelease(7, "新版本", new byte[]{1});
        stub.setWord("publish_guide_step1", "先拍一张");
        stub.setOpactivity("https://example/act.png", "xiu://discovery");
        // The uuid of this registration keys the device record that the last three asserts read.
        TicketBean me = RequestTest.register("Config");
        ConfigService.startAction("ConfigService.ACTION_FETCH_CONSTANT");
        ConfigService.startAction("ConfigService.ACTION_FETCH_CONSTANT_WORD");
        ConfigService.startAction("ConfigService.ACTION_FETCH_USER_CONSTANT");
        // The client id is in Preferences before any service runs, and reg-1 is the value the
        // device record must end up with.
        Preferences.getInstance().putString("push_client_id", "reg-1");
        ConfigService.startAction("ConfigService.ACTION_REGISTER_CLIENT_ID");
        // The intent carries the notification flag as true, and the device record is then expected
        // to gain active_time.
        NotificationHelper.handleIntent(new Intent().putExtra("NotificationHelper.INTENT_FORM_NOTIFICATION", true));
        RequestTest.locate(30.5, 114.3);
        // runServices returns how many queued service runs it drained; six covers the four
        // ConfigService actions plus what the notification intent and the location fix queued, so
        // a different count means one of them did not start or an extra one did.
        assertEquals(6, Api.runServices());

        assertEquals("7", Constants.getServiceConstant().getLatest_version_code());
        // The cached constant JSON must contain the api.host system property, which ties it to the
        // host this run used.
        assertTrue(Preferences.getInstance().getString("android_constant", "").contains(System.getProperty("api.host")));
        assertEquals("先拍一张", Constants.getConstantWord().getPublish_guide_step1());
        assertEquals("xiu://discovery", Constants.getUserConstant().getOpactivity().getLink());
        assertEquals("reg-1", stub.device(me.getUser().getUuid()).getString("client_id"));
        // The tolerance of 1e-9 allows for the latitude passing through a double conversion on its
        // way to the stub.
        assertEquals(30.5, stub.device(me.getUser().getUuid()).getDoubleValue("latitude"), 1e-9);
        assertTrue(stub.device(me.getUser().getUuid()).containsKey("active_time"));
    }

    @Test
    public void postActionsForwardAndIgnore() {
        // Writer publishes both posts, and Reader, registered last, then forwards the first and
        // ignores the second.
        RequestTest.register("Writer");
        String first = RequestTest.publish("one");
        String second = RequestTest.publish("two");
        RequestTest.register("Reader");
        PostActionService.forwardPost(first);
        PostActionService.ignorePost(second);
        Api.runServices();
        assertEquals(1, stub.post(first).getIntValue("repost_count"));
        java.util.List<String> feed = RequestTest.nearbyPostUuids();
        assertTrue(feed.contains(first));
        assertFalse(feed.contains(second));
    }

    @Test
    public void unreadCountsFollowTheServer() {
        TicketBean writer = RequestTest.register("Counted");
        String post = RequestTest.publish("count me");
        RequestTest.register("Commenter");
        RequestTest.comment(post, "hi");
        // The comment by Commenter makes one notification for Writer, and signing back in as
        // Writer makes the counts below Writer's.
        Api.signIn(writer.getTicket(), writer.getUser().getUuid());

        // A one-element array lets the anonymous receiver change a value captured from the method.
        final int[] requeries = {0};
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requeries[0]++;
            }
        }, new IntentFilter("NotifyActionService.BROADCAST_REQUERY_ALL_UNREAD_COUNT"));
        NotifyActionService.start();
        Api.runServices();
        assertEquals(1, Preferences.getInstance().getInt("notify_count"));
        assertEquals(1, requeries[0]);

        // Marks the stub's first notification for Writer as read; after the next drain the stored
        // count must fall from 1 to 0.
        NotifyActionService.markAsRead(stub.notificationsOf(writer.getUser().getUuid()).get(0).getString("uuid"));
        Api.runServices();
        assertEquals(0, Preferences.getInstance().getInt("notify_count"));
    }

    @Test
    public void aPublishWithNoPostSetReportsItsFailure() {
        // failed starts as false, so a missing broadcast fails the test the same way a broadcast
        // reporting success would.
        final boolean[] failed = {false};
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed[0] = intent.getBooleanExtra("PublishService.BROADCAST_INTENT_FAILED", false);
            }
        }, new IntentFilter("PublishService.BROADCAST_ACTION_POST_RESULT"));
        // With no publish bean set, the run must broadcast a post result whose failed extra is
        // true.
        PublishService.setTempPublishBean(null);
        PublishService.start();
        Api.runServices();
        assertTrue(failed[0]);
    }

    @Test
    public void downloadKeepsTheUpdateAndOpensTheInstaller() throws Exception {
        // 20000 bytes with a single nonzero byte at index 7, so the byte-for-byte compare catches
        // a truncated file or one of all zeros.
        byte[] apk = new byte[20000];
        apk[7] = 42;
        stub.publishRelease(9, "9", apk);
        // The version 9 given here is what names the saved file update_9.apk.
        DownLoadAppService.startDownload("https://" + System.getProperty("api.host") + "/download/android", "type_notification_download", 9);
        Api.runServices();
        // Idling the main looper runs the work the download posted there, including the start of
        // the installer activity.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(App.getContext().getExternalFilesDir(null), "update_9.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent installer = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void alarmAndBootDoWhatTheySay() {
        RequestTest.register("Alarmed");
        // a fix that an earlier run never delivered ends the request it left open
        com.mironor.tools.LocationHelper.getInstance().onLocationChanged((com.amap.api.location.AMapLocation) null);
        // last_location_time is reset to 0 before the alarm fires, which this test relies on for
        // the alarm to lead to a location update.
        Preferences.getInstance().commitLong("last_location_time", 0);
        // 22.5 from this fix is the value later found in the serialized location in Preferences.
        LocationManagerProxy.setLocation(22.5, 114.1);
        new AlarmReceiver().onReceive(App.getContext(), new Intent("AlarmReceiver.LOACTION_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm's effect shows as a started service with the location update action.
        Intent update = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(update);
        assertEquals("ConfigService.ACTION_LOCATION_UPDATE", update.getAction());
        assertTrue(Preferences.getInstance().getString("location_serializer", "").contains("22.5"));

        // Every scheduled alarm is cancelled first, so the one read after the boot broadcast can
        // only be one that boot scheduled.
        android.app.AlarmManager alarms = (android.app.AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        while (shadowOf(alarms).peekNextScheduledAlarm() != null) {
            alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
        }
        new AlarmReceiver().onReceive(App.getContext(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(android.app.AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }
}
