package com.mironor.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.PublishBean;
import com.mironor.beans.TicketBean;
import com.mironor.network.RequestTest;
import com.mironor.service.PublishService;
import com.mironor.ui.MapActivity;
import com.mironor.ui.ShareSchemeActivity;
import com.mironor.ui.WeiboShareActivity;
import com.mironor.ui.SchemeActivity;
import com.mironor.view.dialog.PhotoViewDialog;
import com.sina.weibo.sdk.api.a.l;
import com.sina.weibo.sdk.api.a.r;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

/** The post page, opened from a link as the app routes it, with its map and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PostTest {
    /**
     * Set afresh before each test by publish: the server, the post's author, and the uuid
     * RequestTest.publish returned.
     */
    private ApiStub stub;
    private TicketBean author;
    private String postUuid;
    /**
     * The page and its RecyclerView from the latest openAsReader; reopening the page replaces
     * both.
     */
    private PostActivity post;
    private RecyclerView list;

    /**
     * The order of register calls matters throughout the tests. The comment made after registering
     * Other shows under Other's name, and the page opened after registering Reader comments and
     * forwards as Reader, as the assertions check.
     */
    @Before
    public void publish() {
        stub = Api.stub();
        author = RequestTest.register("Author");
        postUuid = RequestTest.publish("hello");
    }

    /** Open post pages: they take the app's bus events until they pause. */
    private static final List<ActivityController<PostActivity>> OPEN = new ArrayList<>();

    /** Opens the post page through the app's xiu://post link. */
    public static PostActivity open(ApiStub stub, String postUuid, TicketBean author) throws Exception {
        // The link carries the post as the server's JSON for it and the author as the JSON of
        // their user. Each is URL-encoded in UTF-8 so its quotes, braces and commas stay inside
        // one query value.
        String url = "xiu://post?post=" + URLEncoder.encode(stub.post(postUuid).toJSONString(), "UTF-8")
                + "&author=" + URLEncoder.encode(JSON.toJSONString(author.getUser()), "UTF-8");
        // SchemeActivity gets the link in INTENT_URL, and the intent it starts is what
        // PostActivity is built from, so the page sees exactly the extras the routing produced.
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent().putExtra(SchemeActivity.INTENT_URL, url)).setup().get();
        // setup takes the page through create, start and resume; its controller is kept so
        // closeAll can pause it later.
        OPEN.add(Robolectric.buildActivity(PostActivity.class, shadowOf(scheme).getNextStartedActivity()).setup());
        return OPEN.get(OPEN.size() - 1).get();
    }

    @After
    public void close() {
        closeAll();
    }

    /**
     * Pauses every page opened since the last call and forgets them; on an empty list it does
     * nothing. Tests also call it directly before reopening the page.
     */
    public static void closeAll() {
        for (ActivityController<PostActivity> page : OPEN) {
            page.pause();
        }
        OPEN.clear();
    }

    /**
     * comments is how many comment rows the server should return. Rows 0 to 3 come before the
     * comments, which start at position 4, so with comments = 1 the wait ends at 5 items.
     */
    private void openAsReader(int comments) throws Exception {
        post = open(stub, postUuid, author);
        list = (RecyclerView) post.findViewById(R.id.recycler_view);
        // The adapter fills in only after the network answer, so the test waits on the count
        // instead of asserting at once.
        Api.waitFor(() -> list.getAdapter().getItemCount() == 4 + comments);
        idle();
    }

    private static void idle() {
        // Moves the main looper's clock on by 700 ms and runs whatever became due, so delayed UI
        // work has run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private String text(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that has no bound holder, which
        // would throw here. The 1600 dp tall screen from @Config leaves room for the rows the
        // tests read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private JSONObject lastReport() {
        // reports() returns a new copy of the server's list on each call; the newest report is the
        // last one added.
        return stub.reports().get(stub.reports().size() - 1);
    }

    /**
     * Long-presses a comment row and checks that the dialog lists exactly items entries, then
     * clicks entry item. In the tests, another user's comment offers one entry, which reports it.
     * The reader's own comment offers two entries, and entry 1 deletes it.
     */
    private void chooseFromCommentMenu(int position, int item, int items) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(items, menu.getAdapter().getCount());
        menu.performItemClick(null, item, 0);
    }

    @Test
    public void readerCommentsDeletesOwnCommentAndReportsAnother() throws Exception {
        // Other comments before Reader registers, so Reader's first visit shows one comment that
        // is not theirs.
        RequestTest.register("Other");
        String otherComment = RequestTest.comment(postUuid, "first!").getComment().getUuid();
        TicketBean reader = RequestTest.register("Reader");
        openAsReader(1);
        assertEquals("Author", ((Toolbar) post.findViewById(R.id.toolbar)).getTitle());
        // Row 3 holds the comment total and row 4 the first comment.
        assertEquals("共1条评论", text(3, R.id.post_comment_count));
        assertEquals("first!", text(4, R.id.content));
        assertEquals("Other", text(4, R.id.name));

        TextView editor = (TextView) post.findViewById(R.id.comment_editor);
        // Whitespace alone keeps the send button disabled.
        editor.setText("  ");
        assertFalse(post.findViewById(R.id.comment_sender).isEnabled());
        editor.setText("mine");
        post.findViewById(R.id.comment_sender).performClick();
        // Sending adds one row: 4 rows plus 2 comments gives 6.
        Api.waitFor(() -> list.getAdapter().getItemCount() == 6);
        idle();
        // stub.post returns the server's own post object, so this reads the comment_count that
        // adding the comment raised.
        assertEquals(2, stub.post(postUuid).getIntValue("comment_count"));
        assertEquals("", editor.getText().toString());
        // The newest comment comes first at row 4, which pushes Other's comment down to row 5.
        assertEquals("mine", text(4, R.id.content));
        assertEquals("Reader", text(4, R.id.name));
        assertEquals("共2条评论", text(3, R.id.post_comment_count));

        // Counted beforehand, so the wait below ends only once this one report has arrived.
        int reports = stub.reports().size();
        chooseFromCommentMenu(5, 0, 1);
        Api.waitFor(() -> reports + 1 == stub.reports().size());
        // The report names Other's comment and Reader as the reporter.
        assertEquals(otherComment, lastReport().getString("comment_uuid"));
        assertEquals(reader.getUser().getUuid(), lastReport().getString("reporter_uuid"));

        // The first page is paused before a fresh one opens, which loads both comments: 4 + 2 = 6
        // items.
        closeAll();
        openAsReader(2);
        // Row 4 is now Reader's own comment, whose menu has two entries.
        chooseFromCommentMenu(4, 1, 2);
        // With one comment deleted, the list drops to 5 items.
        Api.waitFor(() -> list.getAdapter().getItemCount() == 5);
        idle();
        assertEquals(1, stub.post(postUuid).getIntValue("comment_count"));
        assertEquals("first!", text(4, R.id.content));
        assertEquals("共1条评论", text(3, R.id.post_comment_count));
    }

    @Test
    public void readerForwardsReportsAndIgnoresThePostAndReachesItsAuthor() throws Exception {
        TicketBean reader = RequestTest.register("Reader");
        openAsReader(0);
        // Row 1 shows how often the post was forwarded.
        assertEquals("已被转发0次", text(1, R.id.comment_count));
        // The positive action button forwards the post. The row text changes only after the server
        // answers, so the test waits on the text.
        post.findViewById(R.id.post_detail_pos_action_button).performClick();
        Api.waitFor(() -> "已被转发1次".equals(text(1, R.id.comment_count)));
        assertEquals(1, stub.post(postUuid).getIntValue("repost_count"));
        // A forward makes the forwarding reader the post's sender_uuid on the server.
        assertEquals(reader.getUser().getUuid(), stub.post(postUuid).getString("sender_uuid"));

        ((Toolbar) post.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.post_menu_report_button, 0);
        // Reporting confirms with a toast showing other_operation_success. The test waits for that
        // toast and then reads the server's newest report.
        Api.waitFor(() -> post.getString(R.string.other_operation_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(postUuid, lastReport().getString("post_uuid"));
        ((Toolbar) post.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.post_menu_share_button, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_three).performClick();
        assertEquals("http://share.example/post/" + postUuid, ((l) r.lastRequest).b.c.a_3);
        // The share dialog closes after a choice.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The avatar in row 1 opens a screen that gets the author's uuid in bundle_user_uuid.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.map_avatar).performClick();
        assertEquals(author.getUser().getUuid(), shadowOf(post).getNextStartedActivity().getStringExtra("bundle_user_uuid"));
        // left_tab in row 2 starts InboxDetailActivity, which is checked by class name.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.left_tab).performClick();
        assertEquals("com.mironor.ui.InboxDetailActivity", shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        // Tapping row 0 shows the picture in a PhotoViewDialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoViewDialog && ShadowDialog.getLatestDialog().isShowing());

        // The negative action button finishes the page at once. The ignore is checked on the
        // server only after Api.runServices has run.
        post.findViewById(R.id.post_detail_neg_action_button).performClick();
        idle();
        assertTrue(post.isFinishing());
        Api.runServices();
        assertTrue(stub.ignoredBy(reader.getUser().getUuid()).contains(postUuid));

        // Signed in as the author, the page shows neither action button, so the author can neither
        // forward nor ignore their own post.
        Api.signIn(author.getTicket(), author.getUser().getUuid());
        openAsReader(0);
        assertFalse(post.findViewById(R.id.post_detail_neg_action_button).isShown());
        assertFalse(post.findViewById(R.id.post_detail_pos_action_button).isShown());
    }

    @Test
    public void mapRowOpensTheMapOfWhereThePostWent() throws Exception {
        // The picture goes through PublishService with coordinates on the bean, and
        // Api.runServices lets that publishing finish before the server is queried.
        RequestTest.locate(31.2, 121.4);
        TicketBean poster = RequestTest.register("Poster");
        PublishBean bean = new PublishBean(Api.picture(0xffff0000));
        bean.setLatitude(31.2);
        bean.setLongitude(121.4);
        PublishService.setTempPublishBean(bean);
        PublishService.start();
        Api.runServices();
        // Poster has published only this post, so it is the first entry of postsBy.
        String mapped = stub.postsBy(poster.getUser().getUuid()).get(0).getString("uuid");
        // The forwarder stands 0.2 degrees north and east of the post. At about 31.3 degrees that
        // is roughly 22.2 km by 19 km, about 29 km apart.
        RequestTest.locate(31.4, 121.6);
        TicketBean forwarder = RequestTest.register("Forwarder");
        // Swapping in this post and its author makes openAsReader open it instead of the post from
        // @Before.
        postUuid = mapped;
        author = poster;
        openAsReader(0);
        post.findViewById(R.id.post_detail_pos_action_button).performClick();
        Api.waitFor(() -> stub.post(mapped).getIntValue("repost_count") == 1);

        // The map view is the first child of map_container in row 1. A DOWN and an UP at the same
        // point 50 ms apart make one tap.
        View map = ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.map_container)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // The tap starts the map screen with the post's own latitude, 31.2.
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(31.2, intent.getDoubleExtra("bundle_latitude", 0), 1e-9);
        // MapActivity is set up on its own from that intent. The wait ends once there are two
        // markers, one for the poster and one for the forwarder.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        AMap amap = ((MapView) activity.findViewById(R.id.view_map)).getMap();
        Api.waitFor(() -> amap.getMarkers().size() == 2);
        // The single line runs from the poster's place to the forwarder's, so its second point has
        // latitude 31.4.
        assertEquals(31.4, amap.getPolylines().get(0).getPoints().get(1).latitude, 1e-9);
        assertEquals(1, amap.getPolylines().size());
        // The camera centres between the two places: (31.2 + 31.4) / 2 = 31.3 and (121.4 + 121.6)
        // / 2 = 121.5.
        assertEquals(31.3, amap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.5, amap.getCameraPosition().target.longitude, 1e-9);
        // Marker 1 is the forwarder's, listed after the poster's. Tapping it returns true and
        // opens that user with their uuid.
        Marker forwarded = amap.getMarkers().get(1);
        assertTrue(amap.tapMarker(forwarded));
        assertEquals(forwarder.getUser().getUuid(), shadowOf(activity).getNextStartedActivity().getStringExtra("bundle_user_uuid"));
    }

    /** A shared link (xiu://shareto) goes to Weibo; only Weibo's success opens the link's next page. */
    @Test
    public void shareLinkWaitsForTheSharingAppsAnswer() {
        // The link, text and next_url arrive URL-encoded in the query. The request checked below
        // carries them decoded.
        ActivityController<ShareSchemeActivity> share = shareLink("weibo&link=http%3A%2F%2Fpage.example%2Fa&text=look&next_url=xiu%3A%2F%2Fself");
        l weibo = (l) r.lastRequest;
        assertEquals("http://page.example/a", weibo.b.c.a_3);
        assertEquals("look", weibo.b.a_3.g);
        // The share page stays open while it waits for the answer.
        assertFalse(share.get().isFinishing());
        // WeiboShareActivity is set up with r.reply(0), the answer that leads on here. Idling the
        // looper delivers it, and the share page then finishes and starts SchemeActivity with
        // next_url.
        Robolectric.buildActivity(WeiboShareActivity.class, r.reply(0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.get().isFinishing());
        assertEquals("xiu://self", shadowOf(share.get()).getNextStartedActivity().getStringExtra(SchemeActivity.INTENT_URL));

        // The second link has no next_url and gets r.reply(1). The page still finishes but starts
        // nothing.
        share = shareLink("weibo&link=http%3A%2F%2Fpage.example%2Fb&text=no");
        Robolectric.buildActivity(WeiboShareActivity.class, r.reply(1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.get().isFinishing());
        assertNull(shadowOf(share.get()).getNextStartedActivity());
    }

    private static ActivityController<ShareSchemeActivity> shareLink(String query) {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent().putExtra(SchemeActivity.INTENT_URL, "xiu://shareto?type=" + query)).setup().get();
        return Robolectric.buildActivity(ShareSchemeActivity.class, shadowOf(scheme).getNextStartedActivity()).setup();
    }
}
