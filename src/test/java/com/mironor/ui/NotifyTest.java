package com.mironor.ui;

import static com.mironor.ui.InboxTest.push;
import static com.mironor.ui.InboxTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.instances.Preferences;
import com.mironor.network.RequestTest;
import com.mironor.service.PostActionService;
import com.mironor.ui.home.HomeActivity;
import com.mironor.ui.post.PostActivity;
import com.mironor.view.widget.HomeUnreadCountView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStub;

/** Notifications of forwards and comments, the home badge, and the pushes that raise them. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private ApiStub stub;

    @Before
    public void startStub() {
        stub = Api.stub();
    }

    static NotificationManager notifications() {
        return (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The screen that tapping the notification opens (the last of its task stack). */
    static Intent opens(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    /** What each notification row shows: name and text, and "(read)" when the name is greyed. */
    static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.name);
            rows.add(name.getText() + ": " + ((TextView) row.findViewById(R.id.time)).getText()
                    + (name.getCurrentTextColor() == App.getContext().getResources().getColor(R.color.black_aaa) ? " (read)" : ""));
        }
        return rows;
    }

    /** The user pulls the list down: the refresh layout hands the pull to its listener. */
    static void pull(View layout) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void forwardsAndCommentsShowInTheListAndOpenTheirPost() throws Exception {
        TicketBean ann = signUp("Ann");
        org.robolectric.android.controller.ActivityController<NotifyActivity> none = Robolectric.buildActivity(NotifyActivity.class).setup();
        Api.waitFor(() -> none.get().emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.get().progressBar.getVisibility());
        none.pause();
        String post = RequestTest.publish("my day");
        TicketBean bo = signUp("Bo");
        PostActionService.forwardPost(post);
        Api.runServices();
        RequestTest.comment(post, "nice one");
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        push("comment_new", new JSONObject(), "Bo commented");
        Notification shown = shadowOf(notifications()).getNotification(1002);
        assertEquals("Bo commented", shadowOf(shown).getContentText());

        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class, opens(shown)).setup().get();
        assertEquals(0, shadowOf(notifications()).size());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.view_post_recycler);
        Api.waitFor(() -> list.getAdapter().getItemCount() == 2);
        String forwarded = screen.getString(R.string.notify_repost_tips);
        assertEquals(Arrays.asList("Bo: nice one", "Bo: " + forwarded), rows(list));

        Api.signIn(bo.getTicket(), bo.getUser().getUuid());
        RequestTest.comment(post, "again");
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        pull(screen.findViewById(R.id.view_pull_refresh));
        Api.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Bo: again", rows(list).get(0));

        com.mironor.service.NotifyActionService.start();
        Api.runServices();
        assertEquals(3, Preferences.getInstance().getInt("notify_count"));
        list.getChildAt(0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getStringExtra("bundle_post_uuid"));
        assertEquals(Arrays.asList("Bo: again (read)", "Bo: nice one", "Bo: " + forwarded), rows(list));
        assertEquals(2, Preferences.getInstance().getInt("notify_count"));
        Api.runServices();
        assertTrue(stub.notificationsOf(ann.getUser().getUuid()).get(2).getBooleanValue("is_read"));
        assertEquals(2, Preferences.getInstance().getInt("notify_count"));
    }

    @Test
    public void theHomeBadgeCountsUnreadNotificationsAndMessages() {
        TicketBean ann = signUp("Ann");
        String post = RequestTest.publish("count me");
        TicketBean bo = signUp("Bo");
        RequestTest.comment(post, "one");
        InboxTest.sendAs(bo, ann, "hello");
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeUnreadCountView badge = (HomeUnreadCountView) home.findViewById(R.id.unread_count);
        Api.runServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        InboxTest.onTop(HomeActivity.class);
        InboxTest.pushMessage(bo, "Bo: hello");
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void pushesOfEachKindAreKeptOrShown() {
        Api.signIn("", "");
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(App.getContext(), "app", "key");
        shadowOf(Looper.getMainLooper()).idle();
        String id = Preferences.getInstance().getString("push_client_id", null);
        assertEquals(36, id.length());
        assertEquals(0, Api.runServices());
        TicketBean me = signUp("Pushed");
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(App.getContext(), "app", "key");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Api.runServices());
        assertEquals(id, stub.device(me.getUser().getUuid()).getString("client_id"));

        push("nearby", new JSONObject(), null);
        push("unknown", new JSONObject(), "?");
        push("app_update", new JSONObject().fluentPut("version_code", 1), "1");
        assertEquals(0, shadowOf(notifications()).size());
        push("nearby", new JSONObject(), "Posts nearby");
        Intent nearby = shadowOf(shadowOf(notifications()).getNotification(1003).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("swipe_to_nearby", nearby.getStringExtra(HomeActivity.BUNDLE_SWIPE_TO_FRAGMENT));
        push("app_update", new JSONObject().fluentPut("version_code", 9), "Version 9");
        Notification update = shadowOf(notifications()).getNotification(1004);
        assertEquals("Version 9", shadowOf(update).getContentText());
        Intent download = shadowOf(update.contentIntent).getSavedIntent();
        assertEquals(com.mironor.service.DownLoadAppService.class.getName(), download.getComponent().getClassName());

        Api.signIn("", "");
        push("comment_new", new JSONObject(), "signed out");
        assertNull(shadowOf(notifications()).getNotification(1002));
    }
}
