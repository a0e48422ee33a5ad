package com.mironor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.mironor.ui.SchemeActivity;
import com.mironor.ui.home.utils.HomeBackStack$StackName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

/** The own page under the camera, and the discovery page beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SelfTest {
    private final ApiStub stub = Api.stub();
    private ActivityController<HomeActivity> home;

    @After
    public void leave() {
        home.pause();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ownPageShowsProfileAndPostsAndRefreshesWhenTold() {
        TicketBean me = RequestTest.register("Mine");
        DaoHelper.getInstance().saveUser(me.getUser());
        String first = RequestTest.publish("a");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        SelfFragment self = home.get().swipeController.selfFragment;
        home.get().swipeController.handleSwipeKey("swipe_to_self");
        Api.waitFor(() -> self.getAdapter().getItemCount() == 3);
        RecyclerView list = self.recyclerView;
        shadowOf(Looper.getMainLooper()).idle();
        View header = list.getChildAt(0);
        assertEquals("Mine", text(header, R.id.name));
        assertEquals("20", text(header, R.id.gender));
        assertEquals(View.GONE, header.findViewById(R.id.notify_count).getVisibility());

        RequestTest.register("Fan");
        RequestTest.comment(first, "hi");
        Api.signIn(me.getTicket(), me.getUser().getUuid());
        String second = RequestTest.publish("b");
        home.get().onBackPressed();
        BusProvider.getBus().post(new ExitPublishEvent(true));
        Api.runServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(header, R.id.notify_count));
        home.get().swipeController.handleSwipeKey("swipe_to_self");
        Api.waitFor(() -> self.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        Intent post = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(second, post.getStringExtra("bundle_post_uuid"));
        header.findViewById(R.id.avatar).performClick();
        ShadowActivity.IntentForResult setting = shadowOf(home.get()).getNextStartedActivityForResult();
        ProfileSettingActivity edit = Robolectric.buildActivity(ProfileSettingActivity.class, setting.intent).setup().get();
        ((TextView) edit.findViewById(R.id.view_setting_name)).setText("Renamed");
        ((Toolbar) edit.findViewById(R.id.toolbar_activity_base)).getMenu().performIdentifierAction(R.id.action_done, 0);
        Api.waitFor(edit::isFinishing);
        shadowOf(home.get()).receiveResult(setting.intent, shadowOf(edit).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Renamed", text(list.getChildAt(0), R.id.name));
    }

    /** The discovery page's links: an app link to publish to a topic opens the camera with it. */
    @Test
    public void discoveryTopicLinkPublishesToATopicThatTheServerLists() throws Exception {
        TicketBean me = RequestTest.register("Finder");
        DaoHelper.getInstance().saveUser(me.getUser());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().swipeController.handleSwipeKey("swipe_to_discovery");
        DiscoveryFragment discovery = home.get().swipeController.discoveryFragment;
        assertTrue(discovery.webView.getUrl().endsWith("/v2/discovery/android?token=" + me.getTicket()));
        WebViewClient links = shadowOf(discovery.webView).getWebViewClient();
        assertFalse(links.shouldOverrideUrlLoading(discovery.webView, "http://page.example/topic"));
        assertTrue(links.shouldOverrideUrlLoading(discovery.webView, "xiu://publish?topic=%E6%98%A5%E5%A4%A9"));
        Intent scheme = shadowOf(home.get()).getNextStartedActivity();
        Intent camera = shadowOf(Robolectric.buildActivity(SchemeActivity.class, scheme).setup().get()).getNextStartedActivity();
        home.newIntent(camera);
        assertEquals("春天", home.get().swipeController.cameraFragment.cleanTopicView.getText().toString());
        assertEquals(HomeBackStack$StackName.Camera, home.get().swipeController.backStack.peek());

        home.get().showPublishFragment(new PublishBean(Api.picture(0xff00aa00)));
        PublishService.start();
        Api.runServices();
        String post = stub.postsBy(me.getUser().getUuid()).get(0).getString("uuid");
        DiscoveryAdapter adapter = new DiscoveryAdapter();
        adapter.setTopicGroupList(read(new DiscoveryListRequest() { }.getPath(), new RequestParams(), TopicGroupListBean.class).getGroups());
        assertEquals("春天", ((TextView) adapter.getView(0, null, new FrameLayout(home.get())).findViewById(R.id.title)).getText());
        TopicPostListBean topic = read(new TopicPostListRequest() { }.getPath(), new RequestParams("topic", "春天"), TopicPostListBean.class);
        assertEquals(post, topic.getPosts().get(0).getUuid());
    }

    /** What the server answers at the path of one of the app's requests, read into the app's bean. */
    private <T> T read(String path, RequestParams params, final Class<T> type) {
        final List<T> answer = new ArrayList<>();
        ApiClient.getInstance().get(home.get(), ApiUrlHelper.buildUrl(path), params, new AbstractCallbackHandler<T>() {
            @Override
            protected ApiResponse<T> parseResponse(byte[] data) {
                ApiResponse<T> response = new ApiResponse<T>() {
                    @Override
                    public T parseData(JSONObject json) {
                        return json.toJavaObject(type);
                    }
                };
                response.fillFromJson(JSON.parseObject(new String(data, StandardCharsets.UTF_8)));
                return response;
            }

            @Override
            public void handleResponse(ApiResponse<T> response) {
                throw new AssertionError(response.getMsg());
            }

            @Override
            public void handleData(T data) {
                answer.add(data);
            }
        });
        Api.waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }
}
