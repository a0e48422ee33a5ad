/*
 * Drives the inbox list and the conversation screen under Robolectric, with users registered
 * through the ApiStub and saved in the local DAO. Messages are sent through the screens' own views
 * and request classes. They are received by faking a MiPush pass-through broadcast, which starts
 * MessageService. The helpers build on one another: signUp stores a user, chat opens a
 * conversation with a peer cached in UserStore, send types and clicks, pushMessage delivers a push
 * and drains the services, and rows reads what each list row shows. Asynchronous work is awaited
 * with Api.waitFor on the stub's records and on the first stored message's status. The main looper
 * is idled so posted UI work runs before the asserts, and onTop fakes the foreground task, which
 * the tests show decides whether a push raises a notification.
 */
package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageResponseBean;
import com.mironor.beans.TicketBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.instances.UserStore;
import com.mironor.network.RequestTest;
import com.mironor.network.callback.MessageResponseCallback;
import com.mironor.network.request.MessageSendRequest;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apistub.ApiStub;
import greendao.GreenMessage;

/** The inbox list and the conversation screen, between two users made through the API stub. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * Replaced before each test by startStub; the tests read the messages, images and devices the
     * app sent it.
     */
    private ApiStub stub;

    @Before
    public void startStub() {
        stub = Api.stub();
    }

    /** Registers a user and keeps them on this device as the signed-in user. */
    static TicketBean signUp(String name) {
        TicketBean ticket = RequestTest.register(name);
        // Tests call this in order and sign up the receiving side last, so the last user saved is
        // the one the screens act for.
        DaoHelper.getInstance().saveUser(ticket.getUser());
        return ticket;
    }

    static ActivityController<InboxDetailActivity> chat(UserBean peer) {
        // The peer goes into UserStore first, so the screen, which is given only the uuid, can
        // show that user; setup takes the activity through create, start and resume.
        UserStore.getInstance().put(peer.getUuid(), peer);
        return Robolectric.buildActivity(InboxDetailActivity.class, InboxDetailActivity.createIntent(App.getContext(), peer.getUuid())).setup();
    }

    /** The texts that the list's rows show. */
    static List<String> rows(ListView list) {
        // Each row view is built anew with no recycled view, so the text always comes from the
        // adapter's current data.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView content = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.content);
            // A row with no R.id.content view is taken to be an image message and reads as
            // "[image]", the value the image test expects.
            texts.add(content == null ? "[image]" : content.getText().toString());
        }
        return texts;
    }

    /**
     * Types into the edit box and clicks the send button; the callers then expect the box to be
     * empty and the message to be in the stub.
     */
    static void send(InboxDetailActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_text)).setText(text);
        screen.findViewById(R.id.button).performClick();
    }

    /** Another user's phone sends a message through the app's request. */
    static void sendAs(TicketBean from, TicketBean to, String text) {
        // An array, so the callback can set it; waitFor polls it until the request answers with
        // data.
        boolean[] done = {false};
        // The session switches to the sender, and it stays that way afterwards, so callers sign in
        // again as the local user, as the tests do.
        Api.signIn(from.getTicket(), from.getUser().getUuid());
        new MessageSendRequest(App.getContext(), new MessageResponseCallback() {
            @Override
            public void handleData(MessageResponseBean data) {
                done[0] = true;
            }

            @Override
            public void handleResponse(ApiResponse<MessageResponseBean> response) {
            }
        }).sendText(to.getUser().getUuid(), text);
        Api.waitFor(() -> done[0]);
    }

    /** A new-message push from that user; MessageService, which it starts, fetches the messages. */
    static int pushMessage(TicketBean from, String alert) {
        // The sender is named by with_user_uuid, and message_uuid is a fixed value that the tests
        // do not check.
        push("message_new", new JSONObject().fluentPut("with_user_uuid", from.getUser().getUuid()).fluentPut("message_uuid", "m"), alert);
        // The count is returned so tests can check that one push queues exactly one service run.
        int services = Api.runServices();
        shadowOf(Looper.getMainLooper()).idle();
        return services;
    }

    /** The status of the first message stored, or -1. */
    static int status() {
        // Only the first stored message counts, so waiting on status() tells something only while
        // the awaited message is the first one stored.
        List<GreenMessage> all = DaoHelper.getInstance().getDaoSession().getGreenMessageDao().loadAll();
        return all.isEmpty() ? -1 : all.get(0).getStatus();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a list item by position in the latest dialog; the tests use 0 as camera and 1 as
     * gallery after attach, 0 as copy and 1 as delete on a text message, and 0 as delete on an
     * image or a conversation row.
     */
    static void pick(int item) {
        ((ListView) dialog().findViewById(R.id.dialog_list)).performItemClick(null, item, 0);
    }

    /** The push service hands the app a pass-through payload. */
    static void push(String type, JSONObject param, String alert) {
        // The JSON payload travels as the string content of a MiPushMessage, with the alert nested
        // under aps.
        JSONObject payload = new JSONObject().fluentPut("type", type).fluentPut("param", param)
                .fluentPut("aps", new JSONObject().fluentPut("alert", alert));
        // The broadcast is tied to this package, and idling the main looper afterwards lets the
        // receiver run before the caller goes on.
        App.getContext().sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(App.getContext().getPackageName())
                .putExtra("message", new MiPushMessage(payload.toJSONString(), 1, null, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void onTop(Class<? extends Activity> screen) {
        // A single running task whose top activity is the given screen; each call replaces the
        // task list the ActivityManager shadow reports.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(App.getContext(), screen);
        shadowOf((ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void twoUsersExchangeTextMessages() {
        // Ann signs up last, so she is the local user, and the first screen is her chat with Bo.
        TicketBean bo = signUp("Bo");
        TicketBean ann = signUp("Ann");
        ActivityController<InboxDetailActivity> annChat = chat(bo.getUser());
        InboxDetailActivity screen = annChat.get();
        send(screen, "hello Bo");
        // Waits until the stub holds a message for Bo and the stored message has reached status 1.
        Api.waitFor(() -> !stub.messagesTo(bo.getUser().getUuid()).isEmpty() && status() == 1);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(Collections.singletonList("hello Bo"), rows(list));
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_text)).getText().toString());

        // Bo answers from his phone; the push brings it to Ann's open conversation
        Api.signIn(bo.getTicket(), bo.getUser().getUuid());
        // Ann's screen is paused while a second chat screen, paused right after setup, sends as
        // Bo, whose session is active at this point.
        annChat.pause();
        send(chat(ann.getUser()).pause().get(), "hi Ann");
        Api.waitFor(() -> stub.messagesTo(ann.getUser().getUuid()).size() == 1);
        // Back as Ann, with her screen resumed and on top, so the push is expected to extend her
        // open list and raise no notification.
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        annChat.resume();
        onTop(InboxDetailActivity.class);
        // The push must drain exactly one service run, and afterwards the open list shows both
        // messages in order.
        assertEquals(1, pushMessage(bo, "Bo: hi Ann"));
        assertEquals(java.util.Arrays.asList("hello Bo", "hi Ann"), rows(list));
        NotificationManager notifications = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        // with the screen locked the phone tells of it all the same
        shadowOf((android.app.KeyguardManager) App.getContext().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // The keyguard is set to restricted input mode, and the same push now raises a
        // notification tagged with Bo's uuid and id 1001, even with the conversation on top.
        pushMessage(bo, "Bo: hi Ann");
        assertNotNull(shadowOf(notifications).getNotification(bo.getUser().getUuid(), 1001));
    }

    @Test
    public void pushedMessagesFillTheInboxListWithUnreadCounts() {
        TicketBean bo = signUp("Bo");
        TicketBean cy = signUp("Cy");
        TicketBean ann = signUp("Ann");
        // Bo sends two messages and Cy one, all to Ann through the app's request, so the stub
        // holds three before any push arrives.
        sendAs(bo, ann, "first");
        sendAs(bo, ann, "second");
        sendAs(cy, ann, "hey Ann");
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        // no screen of the app is open
        assertEquals(1, pushMessage(cy, "Cy: hey Ann"));
        // The push above ran with no onTop call, and it produced a notification tagged with Cy's
        // uuid that carries the alert text.
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getNotification(cy.getUser().getUuid(), 1001);
        assertEquals("Cy: hey Ann", shadowOf(shown).getContentText());
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        // Bo's notice beside Cy's opens Bo's conversation, and Cy's still opens Cy's
        pushMessage(bo, "Bo: second");
        // Each sender keeps its own notification, and the last intent saved in each content intent
        // carries that sender's uuid as bundle_user_uuid.
        for (TicketBean from : new TicketBean[]{bo, cy}) {
            opens = shadowOf(shadowOf(manager).getNotification(from.getUser().getUuid(), 1001).contentIntent).getSavedIntents();
            assertEquals(from.getUser().getUuid(), opens[opens.length - 1].getStringExtra("bundle_user_uuid"));
        }
        // tapping it opens Cy's conversation, which reads it
        ActivityController<InboxDetailActivity> conversation = Robolectric.buildActivity(InboxDetailActivity.class, opens[opens.length - 1]).setup();
        // opens still holds Cy's intents from the loop's last pass, so the activity built from it
        // just above is Cy's conversation, showing Cy's one message.
        assertEquals("Cy", conversation.get().toolbar.getTitle().toString());
        assertEquals(Collections.singletonList("hey Ann"), rows((ListView) conversation.get().findViewById(R.id.list_view)));
        // Pausing the conversation and draining the services must leave active_time on Ann's
        // device record.
        conversation.pause();
        Api.runServices();
        assertTrue(stub.device(ann.getUser().getUuid()).containsKey("active_time"));

        ActivityController<InboxListActivity> controller = Robolectric.buildActivity(InboxListActivity.class).setup();
        InboxListActivity inbox = controller.get();
        ListView list = (ListView) inbox.findViewById(R.id.list_view);
        // Rows are newest conversation first, each showing its latest text: Cy's "hey Ann", then
        // Bo's "second".
        assertEquals(java.util.Arrays.asList("hey Ann", "second"), rows(list));
        // Cy's row hides its count because that conversation was opened, while Bo's shows 2 for
        // "first" and "second".
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.unread_count).getVisibility());
        assertEquals("2", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.unread_count)).getText().toString());
        assertEquals(0, shadowOf(manager).size());

        // Bo writes again while the list is in front: his row moves up with its count, unnotified
        sendAs(bo, ann, "third");
        // Bo sends "third" while the list is on top; his row moves to the front with a count of 3
        // and no notification appears.
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        onTop(InboxListActivity.class);
        pushMessage(bo, "Bo: third");
        assertEquals(java.util.Arrays.asList("third", "hey Ann"), rows(list));
        View boRow = list.getAdapter().getView(0, null, list);
        assertEquals("Bo", ((TextView) boRow.findViewById(R.id.name)).getText().toString());
        assertEquals("3", ((TextView) boRow.findViewById(R.id.unread_count)).getText().toString());
        assertEquals(0, shadowOf(manager).size());
        // Clicking Bo's row must start a conversation whose intent carries Bo's uuid.
        boRow.performClick();
        assertEquals(bo.getUser().getUuid(), shadowOf(inbox).getNextStartedActivity().getStringExtra("bundle_user_uuid"));

        // deleting Cy's conversation drops its messages
        list.getAdapter().getView(1, null, list).performLongClick();
        // Long-pressing row 1, which is Cy's, and picking item 0 deletes that conversation; the
        // three messages left are all Bo's.
        pick(0);
        assertEquals(Collections.singletonList("third"), rows(list));
        assertEquals(3, DaoHelper.getInstance().getDaoSession().getGreenMessageDao().count());
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) inbox.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, found by type, after which the inbox must
        // be finishing.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void aFailedSendIsResentAndAMessageCopiedOrDeleted() {
        TicketBean bo = signUp("Bo");
        TicketBean ann = signUp("Ann");
        // An expired ticket makes the send fail: the status reaches 3, the row shows resend, and
        // the stub holds nothing for Bo.
        Api.signIn("expired", ann.getUser().getUuid());
        InboxDetailActivity screen = chat(bo.getUser()).get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        send(screen, "lost");
        Api.waitFor(() -> status() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.resend).getVisibility());
        assertTrue(stub.messagesTo(bo.getUser().getUuid()).isEmpty());

        // With a valid ticket again, resend asks for confirmation, and the dialog's positive
        // button sends the message once more.
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        row.findViewById(R.id.resend).performClick();
        dialog().findViewById(R.id.dialog_positive_button).performClick();
        Api.waitFor(() -> stub.messagesTo(bo.getUser().getUuid()).size() == 1
                && status() == 1);
        assertEquals(Collections.singletonList("lost"), rows(list));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.resend).getVisibility());

        send(screen, "second");
        // The wait also checks the adapter count, so row 1 exists before it is long-pressed.
        Api.waitFor(() -> stub.messagesTo(bo.getUser().getUuid()).size() == 2 && list.getAdapter().getCount() == 2);
        // Item 0 on a text message copies it to the clipboard; item 1 on row 0 then deletes "lost"
        // from both the list and the DAO.
        list.getAdapter().getView(1, null, list).findViewById(R.id.content).performLongClick();
        pick(0);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("second", clip.getPrimaryClip().getItemAt(0).getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.content).performLongClick();
        pick(1);
        assertEquals(Collections.singletonList("second"), rows(list));
        assertEquals(1, DaoHelper.getInstance().getDaoSession().getGreenMessageDao().count());
    }

    /** The picture shows on the select screen, whose select button hands it back to the chat. */
    static void select(InboxDetailActivity screen) {
        // The intent the chat started for a result builds the select screen, which must load its
        // PhotoView and answer RESULT_OK; receiveResult then hands that result to the chat by
        // hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult select = shadowOf(screen).getNextStartedActivityForResult();
        com.mironor.ui.message.MessageSelectImageActivity selectScreen = Robolectric.buildActivity(
                com.mironor.ui.message.MessageSelectImageActivity.class, select.intent).setup().get();
        Api.waitFor(() -> ((uk.co.senab.photoview.PhotoView) selectScreen.findViewById(R.id.photo_view)).getDrawable() != null);
        ((android.support.v7.widget.Toolbar) selectScreen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_select, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(selectScreen).getResultCode());
        shadowOf(screen).receiveResult(select.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aCameraShotIsSentAsAChatImage() throws Exception {
        TicketBean bo = signUp("Bo");
        signUp("Ann");
        InboxDetailActivity screen = chat(bo.getUser()).get();
        // Attach, then item 0, takes the camera route, and RegisterTest.shoot provides the capture
        // result fed back to the screen.
        screen.findViewById(R.id.attach_container_view).performClick();
        pick(0);
        shadowOf(screen).receiveResult(RegisterTest.shoot(screen, 0xff0088ff).intent, Activity.RESULT_OK, null);
        select(screen);
        Api.waitFor(() -> stub.messagesTo(bo.getUser().getUuid()).size() == 1 && status() == 1);
        // The sent message's content is JSON whose image_uuid must name an image the stub stored.
        assertNotNull(stub.image(JSONObject.parseObject(stub.messagesTo(bo.getUser().getUuid()).get(0).getString("content")).getString("image_uuid")));
    }

    @Test
    public void anImagePickedFromTheGalleryIsSentResentShownFullSizeAndDeleted() throws Exception {
        TicketBean bo = signUp("Bo");
        TicketBean ann = signUp("Ann");
        com.mironor.service.ConfigService.startAction("ConfigService.ACTION_FETCH_CONSTANT");
        Api.runServices();
        Api.freshStart();
        // The expired ticket makes the first send fail at status 3, which leaves a resend to try.
        Api.signIn("expired", ann.getUser().getUuid());
        InboxDetailActivity screen = chat(bo.getUser()).get();
        screen.findViewById(R.id.attach_container_view).performClick();
        // Item 1 after attach starts a chooser for a result, not the camera.
        pick(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // A picture written to the cache directory comes back as a file Uri in the chooser's
        // result data.
        java.io.File picked = new java.io.File(App.getContext().getCacheDir(), "picked.png");
        RegisterTest.write(picked, 0xff00ff00);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        select(screen);
        Api.waitFor(() -> status() == 3);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        Api.signIn(ann.getTicket(), ann.getUser().getUuid());
        // with the picture gone from the phone, the resend tells of the error
        java.io.File image = screen.imageHelper.getTempImageFile();
        // The temp image is moved aside and the loader's memory cache cleared, so the resend has
        // neither file nor cached bitmap and must toast api_has_error with 0.
        java.io.File away = new java.io.File(image.getPath() + ".away");
        assertTrue(image.renameTo(away));
        ImageLoaderManager.getInstance().getMemoryCache().evictAll();
        list.getAdapter().getView(0, null, list).findViewById(R.id.resend).performClick();
        dialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.api_has_error, 0), ShadowToast.getTextOfLatestToast());
        // With the file back, the second resend goes through and the message reaches status 1.
        assertTrue(away.renameTo(image));
        list.getAdapter().getView(0, null, list).findViewById(R.id.resend).performClick();
        dialog().findViewById(R.id.dialog_positive_button).performClick();
        Api.waitFor(() -> stub.messagesTo(bo.getUser().getUuid()).size() == 1 && status() == 1);
        String imageUuid = JSONObject.parseObject(stub.messagesTo(bo.getUser().getUuid()).get(0).getString("content")).getString("image_uuid");
        assertNotNull(stub.image(imageUuid));
        // The row has no content view, so rows reads it as "[image]".
        assertEquals(Collections.singletonList("[image]"), rows(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.image).performClick();
        uk.co.senab.photoview.PhotoView photo = (uk.co.senab.photoview.PhotoView) screen.getPhotoViewDialog().findViewById(R.id.photo_view);
        assertTrue(screen.getPhotoViewDialog().isShowing());
        // Volley hands loaded images over in batches 100 ms apart
        Api.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return photo.getDrawable() != null;
        });
        assertEquals(8, photo.getDrawable().getIntrinsicWidth());
        // A tap on the photo closes the full-size dialog.
        screen.getPhotoViewDialog().onViewTap(photo, 1, 1);
        assertFalse(screen.getPhotoViewDialog().isShowing());

        // Item 0 on an image's long-press deletes it, which leaves the list empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image).performLongClick();
        pick(0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aConversationOpenedFromAPostSlidesInAndBackOut() {
        TicketBean bo = signUp("Bo");
        signUp("Ann");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity opens the inbox through PostEventImpl with the location {0, 600}, and
        // the intent it starts builds the conversation.
        com.mironor.ui.post.PostEventImpl.openInbox(post, new com.mironor.eventbus.events.ShowInboxFromPostEvent(bo.getUser(), new int[]{0, 600}));
        InboxDetailActivity screen = Robolectric.buildActivity(InboxDetailActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        View panel = screen.findViewById(R.id.inbox_detail_panel_view);
        // The panel starts at 600 less the status bar height: with a 72 px bar, for example, 600 -
        // 72 = 528.
        float start = 600 - com.mironor.tools.ViewUtil.getStatusBarHeight(screen);
        assertEquals(start, panel.getTranslationY(), 0.5);
        // Two seconds of main-looper time must take the panel's translationY to the screen height.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(com.mironor.tools.ViewUtil.getScreenHeight(screen), panel.getTranslationY(), 0.5);
        // Back does not finish at once: over the next two seconds the panel returns to its start
        // and the background fades to alpha 0, and only then is the activity finishing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(start, panel.getTranslationY(), 0.5);
        assertEquals(0, screen.findViewById(R.id.inbox_detail_background_view).getAlpha(), 0);
        assertTrue(screen.isFinishing());
    }
}
