/*
 * Opens the own page and the discovery page of the home screen as a registered user, and checks
 * what they show against the API stub. The own page is checked in its header, its post rows and
 * its refresh after a publish event. Profile settings are opened from the avatar and built from
 * the intent that the home activity started, which keeps the requesting intent available to send
 * the result back. Each field is changed through its input box, number picker or list dialog, and
 * the saved values are read back from the stub. The discovery test follows an app link through
 * SchemeActivity back into the home screen, and then reads the server's topic lists with the app's
 * own request paths through read.
 */
package com.mironor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.adapter.DiscoveryAdapter;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.PublishBean;
import com.mironor.beans.TicketBean;
import com.mironor.beans.TopicGroupListBean;
import com.mironor.beans.TopicPostListBean;
import com.mironor.database.DaoHelper;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ExitPublishEvent;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.RequestTest;
import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.network.request.DiscoveryListRequest;
import com.mironor.network.request.TopicPostListRequest;
import com.mironor.instances.ApiClient;
import com.mironor.service.PublishService;
import com.mironor.ui.ProfileSettingActivity;
import com.mironor.ui.RegisterTest;
import com.mironor.ui.SchemeActivity;
import com.mironor.ui.home.utils.HomeBackStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.simonvt.numberpicker.NumberPicker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStub;

/** The own page under the camera with its profile settings, and the discovery page beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SelfTest {
    private final ApiStub stub = Api.stub();
    private ActivityController<HomeActivity> home;

    /**
     * This pause depends on home having been set by openSelf or by a test's own build.
     */
    @After
    public void leave() {
        home.pause();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private SelfFragment openSelf(TicketBean me) {
        DaoHelper.getInstance().saveUser(me.getUser());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The page is opened by swipe key, the same way the intent extra would open it.
        home.get().swipeController.handleSwipeKey("swipe_to_self");
        return home.get().swipeController.selfFragment;
    }

    @Test
    public void ownPageShowsProfileAndPostsAndRefreshesWhenTold() {
        TicketBean me = RequestTest.register("Mine");
        String first = RequestTest.publish("a");
        SelfFragment self = openSelf(me);
        // The list holds two rows beyond the posts: one post gives 3 rows and two posts give 4.
        // Row 0 is the profile header.
        Api.waitFor(() -> self.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        View header = self.recyclerView.getChildAt(0);
        assertEquals("Mine", text(header, R.id.name));
        assertEquals("20", text(header, R.id.gender));

        RequestTest.register("Fan");
        RequestTest.comment(first, "hi");
        // Fan's register made later requests act as Fan, so the test switches back before
        // publishing the second post.
        Api.signIn(me.getTicket(), me.getUser().getUuid());
        String second = RequestTest.publish("b");
        home.get().onBackPressed();
        // Posting ExitPublishEvent(true) on the bus and running services refreshes the header,
        // whose notice count now shows Fan's one comment.
        BusProvider.getBus().post(new ExitPublishEvent(true));
        Api.runServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(header, R.id.notify_count));
        home.get().swipeController.handleSwipeKey("swipe_to_self");
        // Opening the page again reloads it, and the list gains a row for the second post.
        Api.waitFor(() -> self.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        self.recyclerView.getChildAt(1).performClick();
        // Row 1 holds the newest post, and clicking it starts an activity whose bundle_post_uuid
        // is that post's uuid.
        assertEquals(second, shadowOf(home.get()).getNextStartedActivity().getStringExtra("bundle_post_uuid"));
    }

    private static void pick(ProfileSettingActivity edit, int view, int value) {
        // The row opens a number-picker dialog. The chosen value is set on the picker and
        // confirmed with the positive button.
        edit.findViewById(view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_number_picker)).setValue(value);
        dialog.findViewById(R.id.dialog_positive_button).performClick();
    }

    /** Opens profile settings from the own page's avatar. */
    private ShadowActivity.IntentForResult openSettings(SelfFragment self) {
        // The test polls until the header row is laid out, because the avatar being clicked lives
        // in that row.
        Api.waitFor(() -> self.recyclerView.getChildCount() > 0);
        self.recyclerView.getChildAt(0).findViewById(R.id.avatar).performClick();
        // Settings are only requested here. The test builds the activity itself from the returned
        // intent, and later uses the same intent to return the result.
        return shadowOf(home.get()).getNextStartedActivityForResult();
    }

    /** Chooses an item of the dialog that a settings row opens. */
    private static void choose(ProfileSettingActivity edit, int view, int item) {
        edit.findViewById(view).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, item, item);
    }

    /** Profile settings, from the own page's avatar: each field through its picker, dialog or box. */
    @Test
    public void profileSettingsAreSavedToTheServerAndShownOnTheOwnPage() throws Exception {
        TicketBean me = RequestTest.register("Old");
        SelfFragment self = openSelf(me);
        ShadowActivity.IntentForResult setting = openSettings(self);
        ProfileSettingActivity edit = Robolectric.buildActivity(ProfileSettingActivity.class, setting.intent).setup().get();
        View page = edit.getWindow().getDecorView();
        assertEquals("Old", text(page, R.id.view_setting_name));
        assertEquals("20岁", text(page, R.id.view_setting_age));
        Toolbar toolbar = (Toolbar) edit.findViewById(R.id.toolbar_activity_base);
        // Pressing done with nothing changed only shows the profile_not_changed toast.
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        assertEquals(edit.getString(R.string.profile_not_changed), ShadowToast.getTextOfLatestToast());

        TextView name = (TextView) edit.findViewById(R.id.view_setting_name);
        name.setText("A much longer name");
        // Names are cut to 10 characters, so "A much longer name" becomes "A much lon", and a
        // toast reports the limit.
        assertEquals("A much lon", name.getText().toString());
        assertEquals(edit.getString(R.string.nickname_too_long), ShadowToast.getTextOfLatestToast());
        name.setText("New");
        TextView description = (TextView) edit.findViewById(R.id.view_setting_description);
        description.setText(new String(new char[75]).replace('\0', 'x'));
        // The description keeps 70 of the 75 characters typed.
        assertEquals(70, description.getText().length());
        pick(edit, R.id.view_setting_age, 25);
        assertEquals("25岁", text(page, R.id.view_setting_age));
        pick(edit, R.id.view_setting_height, 175);
        assertEquals("175 cm", text(page, R.id.view_setting_height));
        choose(edit, R.id.view_setting_sign, 2);
        // List item 2 shows 双子座, and the server stores it as sign 3, one more than the item index.
        assertEquals("双子座", text(page, R.id.view_setting_sign));
        choose(edit, R.id.view_setting_avatar, 1);
        RegisterTest.pickAndCrop(edit, 0xff123456);
        choose(edit, R.id.view_setting_background, 0);
        RegisterTest.shootAndCrop(edit, 0xff654321);

        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        Api.waitFor(edit::isFinishing);
        JSONObject user = stub.user(me.getUser().getUuid());
        // The server holds each change: name, age 25, height 175, sign 3 and the 70-character
        // description.
        assertEquals(Arrays.asList("New", 25, 175, 3, 70), Arrays.asList(user.getString("name"), user.getIntValue("age"),
                user.getIntValue("height"), user.getIntValue("sign"), user.getString("description").length()));
        assertNotEquals(me.getUser().getAvatar_uuid(), user.getString("avatar_uuid"));
        assertNotNull(stub.image(user.getString("avatar_uuid")));
        assertNotNull(stub.image(user.getString("background_uuid")));
        // Passing the settings result back to the home activity is what refreshes the own page's
        // header.
        shadowOf(home.get()).receiveResult(setting.intent, shadowOf(edit).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New", text(self.recyclerView.getChildAt(0), R.id.name));
        // The header description begins with the sign and the height, in that order.
        assertTrue(text(self.recyclerView.getChildAt(0), R.id.description).startsWith("星座：双子座 / 身高：175cm / "));
    }

    @Test
    public void anAvatarShotWithTheCameraIsSaved() throws Exception {
        TicketBean me = RequestTest.register("Cam");
        ProfileSettingActivity edit = Robolectric.buildActivity(ProfileSettingActivity.class, openSettings(openSelf(me)).intent).setup().get();
        // Avatar item 0 leads to the camera, and shootAndCrop answers it with a picture filled
        // with a single colour.
        choose(edit, R.id.view_setting_avatar, 0);
        RegisterTest.shootAndCrop(edit, 0xff0088ff);
        ((Toolbar) edit.findViewById(R.id.toolbar_activity_base)).getMenu().performIdentifierAction(R.id.action_done, 0);
        Api.waitFor(edit::isFinishing);
        String avatar = stub.user(me.getUser().getUuid()).getString("avatar_uuid");
        assertNotEquals(me.getUser().getAvatar_uuid(), avatar);
        assertNotNull(stub.image(avatar));
    }

    /** The discovery page's links: an app link to publish to a topic opens the camera with it. */
    @Test
    public void discoveryTopicLinkPublishesToATopicThatTheServerLists() throws Exception {
        TicketBean me = RequestTest.register("Finder");
        DaoHelper.getInstance().saveUser(me.getUser());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().swipeController.handleSwipeKey("swipe_to_discovery");
        DiscoveryFragment discovery = home.get().swipeController.discoveryFragment;
        // The discovery page loads the server's Android discovery path with the user's ticket as
        // its token.
        assertTrue(discovery.webView.getUrl().endsWith("/v2/discovery/android?token=" + me.getTicket()));
        WebViewClient links = shadowOf(discovery.webView).getWebViewClient();
        // An ordinary http link loads in the web view. A link in the xiu scheme is taken over and
        // starts an activity.
        assertFalse(links.shouldOverrideUrlLoading(discovery.webView, "http://page.example/topic"));
        assertTrue(links.shouldOverrideUrlLoading(discovery.webView, "xiu://publish?topic=%E6%98%A5%E5%A4%A9"));
        Intent scheme = shadowOf(home.get()).getNextStartedActivity();
        // SchemeActivity turns the link into an intent for the home screen, and that intent is
        // delivered to the running activity through newIntent.
        Intent camera = shadowOf(Robolectric.buildActivity(SchemeActivity.class, scheme).setup().get()).getNextStartedActivity();
        home.newIntent(camera);
        assertEquals("春天", home.get().swipeController.cameraFragment.cleanTopicView.getText().toString());
        // The topic from the link shows on the camera page, and the camera page stays on top.
        assertEquals(HomeBackStack.StackName.Camera, home.get().swipeController.backStack.peek());

        home.get().showPublishFragment(new PublishBean(Api.picture(0xff00aa00)));
        // The publish page is given a picture directly, and the queued service publishes it to the
        // stub.
        PublishService.start();
        Api.runServices();
        String post = stub.postsBy(me.getUser().getUuid()).get(0).getString("uuid");
        DiscoveryAdapter adapter = new DiscoveryAdapter();
        // The empty anonymous subclass is built only to read the request's path.
        adapter.setTopicGroupList(read(new DiscoveryListRequest() { }.getPath(), new RequestParams(), TopicGroupListBean.class).getGroups());
        assertEquals("春天", ((TextView) adapter.getView(0, null, new FrameLayout(home.get())).findViewById(R.id.title)).getText());
        TopicPostListBean topic = read(new TopicPostListRequest() { }.getPath(), new RequestParams("topic", "春天"), TopicPostListBean.class);
        // The topic list for 春天 returns the post just published first.
        assertEquals(post, topic.getPosts().get(0).getUuid());
    }

    /** What the server answers at the path of one of the app's requests, read into the app's bean. */
    private <T> T read(String path, RequestParams params, final Class<T> type) {
        final List<T> answer = new ArrayList<>();
        // Sends a GET to the full URL for the path through the app's ApiClient and collects the
        // parsed bean in answer.
        ApiClient.getInstance().get(home.get(), ApiUrlHelper.buildUrl(path), params, new AbstractCallbackHandler<T>() {
            @Override
            protected ApiResponse<T> parseResponse(byte[] data) {
                ApiResponse<T> response = new ApiResponse<T>() {
                    @Override
                    public T parseData(JSONObject json) {
                        // fastjson maps the data object straight onto the requested bean type.
                        return json.toJavaObject(type);
                    }
                };
                // The body is decoded as UTF-8 JSON and passed to fillFromJson, which fills the
                // response's fields and data.
                response.fillFromJson(JSON.parseObject(new String(data, StandardCharsets.UTF_8)));
                return response;
            }

            @Override
            public void handleResponse(ApiResponse<T> response) {
                // Any response that reaches handleResponse rather than handleData fails the test
                // with the server's message.
                throw new AssertionError(response.getMsg());
            }

            @Override
            public void handleData(T data) {
                answer.add(data);
            }
        });
        // The caller blocks until data has arrived, then gets the first bean.
        Api.waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }
}
