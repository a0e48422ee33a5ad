/*
 * Drives each request class against the API stub, with the stub started afresh for every test.
 * Each request gets a callback that writes into a Box, and await runs the main looper through
 * Api.waitFor until done is set, failing on an error answer. Helpers such as register, publish,
 * nearby, comment and readPost are reused by other tests. register always signs in the user it
 * creates, so the last user registered is the one later requests act as.
 */
package com.mironor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.App;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CommentResponseBean;
import com.mironor.beans.ConstantBean;
import com.mironor.beans.ForwardCountBean;
import com.mironor.beans.MapDataBean;
import com.mironor.beans.MessageResponseBean;
import com.mironor.beans.NearbyResponseBean;
import com.mironor.beans.NotifyListBean;
import com.mironor.beans.PostResponseBean;
import com.mironor.beans.ProfilePostListBean;
import com.mironor.beans.PublishBean;
import com.mironor.beans.TicketBean;
import com.mironor.instances.AuthStore;
import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.network.callback.CommentResponseCallback;
import com.mironor.network.callback.ForwardCallback;
import com.mironor.network.callback.MapDataCallback;
import com.mironor.network.callback.MessageResponseCallback;
import com.mironor.network.callback.NearbyResponseCallback;
import com.mironor.network.callback.NotifyListCallback;
import com.mironor.network.callback.PostResponseCallback;
import com.mironor.network.callback.ProfilePostListCallback;
import com.mironor.network.callback.ServiceConstantCallback;
import com.mironor.network.callback.StickerListCallback;
import com.mironor.network.callback.StringCallback;
import com.mironor.network.callback.TicketCallback;
import com.mironor.network.request.AddCommentRequest;
import com.mironor.network.request.CheckUpdateRequest;
import com.mironor.network.request.DeleteCommentRequest;
import com.mironor.network.request.ForwardRequest;
import com.mironor.network.request.MapDataRequest;
import com.mironor.network.request.MessageSendRequest;
import com.mironor.network.request.NearbyPostListRequest;
import com.mironor.network.request.NotifyListRequest;
import com.mironor.network.request.PostRequest;
import com.mironor.network.request.ProfilePostListRequest;
import com.mironor.network.request.RegisterRequest;
import com.mironor.network.request.ReportCommentRequest;
import com.mironor.network.request.ReportPostRequest;
import com.mironor.network.request.ReportUserRequest;
import com.mironor.network.request.SettingUpdateRequest;
import com.mironor.service.PublishService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStub;

/** Each request class of network/request against the API stub. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * Taken from App when the test instance is built, so each test uses the running application's
     * context.
     */
    private final Context context = App.getContext();
    private ApiStub stub;

    @Before
    public void startStub() {
        stub = Api.stub();
    }

    /** What a callback heard: the data, or the error response. */
    static final class Box<T> {
        T data;
        ApiResponse<T> error;
        boolean done;
    }

    /**
     * Returns the data, which may be null if a callback sets done without storing it, as the
     * forward callback in mapDataDrawsTheWayOfAForward does.
     */
    static <T> T await(Box<T> box) {
        Api.waitFor(() -> box.done);
        if (box.error != null) {
            throw new AssertionError("error: " + box.error.getMsg());
        }
        return box.data;
    }

    /**
     * Registers a new user with a green 8 by 8 picture and signs in with the returned ticket, so
     * later requests run as this user.
     */
    public static TicketBean register(String name) {
        Box<TicketBean> box = new Box<>();
        new RegisterRequest(App.getContext(), new TicketCallback() {
            @Override
            public void handleData(TicketBean data) {
                box.data = data;
                box.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<TicketBean> response) {
                box.error = response;
                box.done = true;
            }
        }).register(Api.picture(0xff00ff00), name, 1, 20);
        TicketBean ticket = await(box);
        // Without this, requests made afterwards would still carry the previous user's ticket.
        Api.signIn(ticket.getTicket(), ticket.getUser().getUuid());
        return ticket;
    }

    /** Publishes through the app's PublishService, as the publish page does. */
    public static String publish(String text) {
        PublishBean bean = new PublishBean(Api.picture(0xff0000ff));
        bean.setText(text);
        // PublishService takes the bean from this static slot, so it has to be set before the
        // service is started.
        PublishService.setTempPublishBean(bean);
        PublishService.start();
        // runServices handles the started service synchronously, so the post exists on the stub
        // once it returns.
        Api.runServices();
        // The new post is taken as the last entry of the signed-in user's posts held by the stub.
        java.util.List<JSONObject> mine = Api.stub().postsBy(AuthStore.getInstance().getUuid());
        return mine.get(mine.size() - 1).getString("uuid");
    }

    /**
     * Shared callback for requests whose answer is a plain string, such as reports and deletions.
     */
    static StringCallback strings(Box<String> box) {
        return new StringCallback() {
            @Override
            public void handleData(String data) {
                box.data = data;
                box.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<String> response) {
                box.error = response;
                box.done = true;
            }
        };
    }

    /**
     * Fetches the nearby feed as the signed-in user; errors fail the test through await.
     */
    static NearbyResponseBean nearby() {
        Box<NearbyResponseBean> nearby = new Box<>();
        new NearbyPostListRequest(App.getContext(), new NearbyResponseCallback() {
            @Override
            public void handleData(NearbyResponseBean data) {
                nearby.data = data;
                nearby.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<NearbyResponseBean> response) {
                nearby.error = response;
                nearby.done = true;
            }
        }).execute();
        return await(nearby);
    }

    public static java.util.List<String> nearbyPostUuids() {
        java.util.List<String> uuids = new java.util.ArrayList<>();
        for (com.mironor.beans.PostBean post : nearby().getPosts()) {
            uuids.add(post.getUuid());
        }
        return uuids;
    }

    public static CommentResponseBean comment(String postUuid, String text) {
        Box<CommentResponseBean> comment = new Box<>();
        AddCommentRequest add = new AddCommentRequest(App.getContext(), new CommentResponseCallback() {
            @Override
            public void handleData(CommentResponseBean data) {
                comment.data = data;
                comment.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<CommentResponseBean> response) {
                comment.error = response;
                comment.done = true;
            }
        });
        // The post uuid must be set before submit, which sends the comment text.
        add.setPostUuid(postUuid);
        add.submit(text);
        return await(comment);
    }

    static PostResponseBean readPost(String uuid) {
        Box<PostResponseBean> box = new Box<>();
        PostRequest request = new PostRequest(App.getContext(), new PostResponseCallback() {
            @Override
            public void handleData(PostResponseBean data) {
                box.data = data;
                box.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<PostResponseBean> response) {
                box.error = response;
                box.done = true;
            }
        });
        request.setPostUuid(uuid);
        // fetch is passed null; the post is chosen by the uuid set just before.
        request.fetch(null);
        return await(box);
    }

    @Test
    public void registerThenReadTheProfile() {
        final TicketBean ticket = register("Lin");
        Box<ProfilePostListBean> box = new Box<>();
        // The request is subclassed anonymously so that getUuid returns the new user's uuid,
        // naming the profile to read.
        new ProfilePostListRequest(context, new ProfilePostListCallback() {
            @Override
            public void handleData(ProfilePostListBean data) {
                box.data = data;
                box.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<ProfilePostListBean> response) {
                box.error = response;
                box.done = true;
            }
        }) {
            @Override
            public String getUuid() {
                return ticket.getUser().getUuid();
            }
        }.execute();
        assertEquals("Lin", await(box).getUser().getName());
        // The stub holding an image under the avatar uuid shows that the registration picture was
        // uploaded.
        assertNotNull(stub.image(ticket.getUser().getAvatar_uuid()));
    }

    @Test
    public void anotherUserFindsForwardsAndCommentsOnAPost() {
        TicketBean author = register("Author");
        // Publishing while Author is signed in and then registering Reader makes every request
        // after this one act as the reader.
        String postUuid = publish("hello");
        register("Reader");

        NearbyResponseBean feed = nearby();
        // The new post heads the nearby feed, and its author's name comes from the feed's users
        // map, keyed by uuid.
        assertEquals(postUuid, feed.getPosts().get(0).getUuid());
        assertEquals("Author", feed.getUsers().get(author.getUser().getUuid()).getName());

        Box<ForwardCountBean> forward = new Box<>();
        // ForwardCallback takes the post uuid, and the request is subclassed to return the same
        // uuid from getPostUuid.
        new ForwardRequest(context, new ForwardCallback(postUuid) {
            @Override
            public void handleData(ForwardCountBean data) {
                forward.data = data;
                forward.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<ForwardCountBean> response) {
                forward.error = response;
                forward.done = true;
            }
        }) {
            @Override
            public String getPostUuid() {
                return postUuid;
            }
        }.execute();
        assertEquals(1, await(forward).getRepost_count());
        // The count is checked both in the answer and in the stub's stored post, so the forward
        // was recorded on the server.
        assertEquals(1, stub.post(postUuid).getIntValue("repost_count"));

        String commentUuid = comment(postUuid, "nice").getComment().getUuid();

        PostResponseBean post = readPost(postUuid);
        assertEquals("nice", post.getComments().get(0).getText());
        assertEquals(1, post.getPost().getComment_count());

        // The comment is reported before the report count is taken below, so only the post and
        // user reports make up the difference of 2.
        Box<String> report = new Box<>();
        new ReportCommentRequest(context, strings(report)).submit(commentUuid);
        await(report);
        Box<String> deleted = new Box<>();
        // Deleting the comment just reported must remove it from the post when the post is read
        // again.
        new DeleteCommentRequest(context, strings(deleted)).submit(commentUuid);
        await(deleted);
        assertTrue(readPost(postUuid).getComments().isEmpty());

        int reports = stub.reports().size();
        Box<String> reportPost = new Box<>();
        new ReportPostRequest(context, strings(reportPost)).submit(postUuid);
        await(reportPost);
        Box<String> reportUser = new Box<>();
        new ReportUserRequest(context, strings(reportUser)).report(author.getUser().getUuid());
        await(reportUser);
        assertEquals(reports + 2, stub.reports().size());

        // the author hears of the forward and the comment, newest first
        Api.signIn(author.getTicket(), author.getUser().getUuid());
        Box<NotifyListBean> notes = new Box<>();
        new NotifyListRequest(context, new NotifyListCallback() {
            @Override
            public void handleData(NotifyListBean data) {
                notes.data = data;
                notes.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<NotifyListBean> response) {
                notes.error = response;
                notes.done = true;
            }
        }).execute();
        NotifyListBean list = await(notes);
        assertEquals(2, list.getNotifications().size());
        // Type 2 comes first, and by the newest-first order that is the comment; type 1 is the
        // earlier forward.
        assertEquals(2, list.getNotifications().get(0).getType());
        assertEquals(1, list.getNotifications().get(1).getType());
        assertTrue(list.getPostMap().containsKey(postUuid));
    }

    /**
     * Feeds a fix straight into LocationHelper's listener method, as a location update from the
     * location library would arrive.
     */
    public static void locate(double latitude, double longitude) {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("lbs");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        com.mironor.tools.LocationHelper.getInstance().onLocationChanged(fix);
    }

    @Test
    public void mapDataDrawsTheWayOfAForward() {
        // The poster's position, 31.2 by 121.4, is set before registering and publishing, and the
        // post carries the same coordinates.
        locate(31.2, 121.4);
        TicketBean poster = register("Poster");
        PublishBean bean = new PublishBean(Api.picture(0xffff0000));
        bean.setLatitude(31.2);
        bean.setLongitude(121.4);
        PublishService.setTempPublishBean(bean);
        PublishService.start();
        Api.runServices();
        java.util.List<JSONObject> posts = stub.postsBy(poster.getUser().getUuid());
        final String postUuid = posts.get(posts.size() - 1).getString("uuid");

        // Moving to 31.3 by 121.5 before the forward makes that the end point of the drawn line.
        locate(31.3, 121.5);
        TicketBean forwarder = register("Forwarder");
        Box<ForwardCountBean> forward = new Box<>();
        new ForwardRequest(context, new ForwardCallback(postUuid) {
            @Override
            public void handleData(ForwardCountBean data) {
                // Only done is set; the forward's answer isn't needed here.
                forward.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<ForwardCountBean> response) {
                forward.error = response;
                forward.done = true;
            }
        }) {
            @Override
            public String getPostUuid() {
                return postUuid;
            }
        }.execute();
        await(forward);

        Box<MapDataBean> map = new Box<>();
        new MapDataRequest(context, maps(map)) {
            @Override
            public String getPostUuid() {
                return postUuid;
            }
        }.execute();
        MapDataBean data = await(map);
        // The first line runs from the post's position, latitude 31.2, to the forwarder's, 31.3.
        assertEquals(31.2, data.getLines().get(0).getStart().getLatitude(), 1e-9);
        assertEquals(31.3, data.getLines().get(0).getEnd().getLatitude(), 1e-9);
        assertEquals(2, data.getAvatars().size());
        // Two users took part, and the map returns two avatars, with the first flagged as the
        // star.
        assertTrue(data.getAvatars().get(0).isStar());
        assertEquals("Forwarder", data.getUserMap().get(forwarder.getUser().getUuid()).getName());
    }

    @Test
    public void settingsAndMessagesReachTheServer() {
        // Friend registers first and then Me, so the profile update and the message below are sent
        // as Me.
        TicketBean friend = register("Friend");
        register("Me");
        Box<TicketBean> saved = new Box<>();
        new SettingUpdateRequest(context, new TicketCallback() {
            @Override
            public void handleData(TicketBean data) {
                saved.data = data;
                saved.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<TicketBean> response) {
                saved.error = response;
                saved.done = true;
            }
        }).updateProfile(null, Api.picture(0xff888888), "Me Too", 25, 3, 170, 60, "hi");
        TicketBean ticket = await(saved);
        assertEquals("Me Too", ticket.getUser().getName());
        assertEquals(3, ticket.getUser().getSign());
        assertNotNull(stub.image(ticket.getUser().getBackground_uuid()));

        Box<MessageResponseBean> sent = new Box<>();
        new MessageSendRequest(context, new MessageResponseCallback() {
            @Override
            public void handleData(MessageResponseBean data) {
                sent.data = data;
                sent.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<MessageResponseBean> response) {
                sent.error = response;
                sent.done = true;
            }
        }).sendText(friend.getUser().getUuid(), "hello friend");
        assertEquals("Friend", await(sent).getUser().getName());
        // The stub keeps messages per recipient; the first message to the friend must contain the
        // text in its content string.
        assertTrue(stub.messagesTo(friend.getUser().getUuid()).get(0).getString("content").contains("hello friend"));
    }

    @Test
    public void checkUpdateHandsOutImagesOfTheServer() {
        Box<ConstantBean> box = new Box<>();
        new CheckUpdateRequest(context, new ServiceConstantCallback() {
            @Override
            public void handleData(ConstantBean data) {
                box.data = data;
                box.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<ConstantBean> response) {
                box.error = response;
                box.done = true;
            }
        }).execute();
        // The first image URL pattern in the answer must point at the stub host read from
        // api.host, the same place avatars are served from.
        assertTrue(await(box).getImage_url_pattern().get(0).startsWith("https://" + System.getProperty("api.host") + "/image/"));
    }

    @Test
    public void errorsReachTheCallbackWithTheirMessage() {
        // An unknown ticket makes the server refuse the request, and its message reaches
        // handleResponse unchanged.
        Api.signIn("no-such-ticket", "nobody");
        Box<String> rejected = new Box<>();
        new ReportPostRequest(context, strings(rejected)).submit("x");
        Api.waitFor(() -> rejected.done);
        assertEquals("请先登录", rejected.error.getMsg());

        String host = System.getProperty("api.host");
        // Port 1 on the loopback address gives a connection failure with no HTTP answer, reported
        // with the api_has_error text formatted with 0.
        System.setProperty("api.host", "127.0.0.1:1");
        try {
            Box<String> failed = new Box<>();
            new ReportPostRequest(context, strings(failed)).submit("x");
            Api.waitFor(() -> failed.done);
            assertEquals(context.getString(com.mironor.R.string.api_has_error, 0), failed.error.getMsg());
        } finally {
            System.setProperty("api.host", host);
        }
    }

    /** Map data that can't be read is an error, null lists read as absent; an error body leaves the cache. */
    @Test
    public void answersAreReadByTheirRules() throws Exception {
        Box<MapDataBean> unreadable = new Box<>();
        MapDataCallback handler = maps(unreadable);
        // Synchronous mode makes onSuccess call the handler before returning, so the results can
        // be checked without running the looper.
        handler.setUseSynchronousMode(true);
        // "lines" holding a number instead of a list can't be read as MapDataBean, so the answer
        // must come back through handleResponse.
        handler.onSuccess(200, null, "{\"code\":0,\"data\":{\"lines\":5}}".getBytes("UTF-8"));
        assertNotNull(unreadable.error);
        Box<MapDataBean> empty = new Box<>();
        handler = maps(empty);
        handler.setUseSynchronousMode(true);
        // Null lists are accepted: handleData is called, and avatars, given as an empty array,
        // read as empty.
        handler.onSuccess(200, null, "{\"code\":0,\"data\":{\"lines\":null,\"avatars\":[],\"users\":null}}".getBytes("UTF-8"));
        assertTrue(await(empty).getAvatars().isEmpty());

        StickerListCallback stickers = new StickerListCallback();
        stickers.setUseSynchronousMode(true);
        // The cache file is written first so the test can see whether the failure body overwrites
        // it.
        java.nio.file.Files.write(stickers.getCacheFile().toPath(), "good".getBytes("UTF-8"));
        stickers.onFailure(500, null, "{\"code\":1,\"msg\":\"busy\"}".getBytes("UTF-8"), null);
        assertEquals("good", new String(java.nio.file.Files.readAllBytes(stickers.getCacheFile().toPath()), "UTF-8"));

        java.util.Locale locale = java.util.Locale.getDefault();
        // With English as the default locale, getCurrentAcceptLanguage gives "en"; the previous
        // locale is set back right after.
        java.util.Locale.setDefault(java.util.Locale.ENGLISH);
        assertEquals("en", com.mironor.instances.ApiClient.getCurrentAcceptLanguage());
        java.util.Locale.setDefault(locale);
    }

    /**
     * Builds a MapDataCallback that stores into the given Box; it is used by the map request and
     * by the parsing checks.
     */
    static MapDataCallback maps(Box<MapDataBean> box) {
        return new MapDataCallback() {
            @Override
            public void handleData(MapDataBean data) {
                box.data = data;
                box.done = true;
            }

            @Override
            public void handleResponse(ApiResponse<MapDataBean> response) {
                box.error = response;
                box.done = true;
            }
        };
    }
}
