package com.mironor.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.network.RequestTest;
import com.mironor.ui.SchemeActivity;
import com.mironor.view.dialog.PhotoViewDialog;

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

/** The post page, opened from a link as the app routes it, against posts that the stub holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PostTest {
    private ApiStub stub;
    private TicketBean author;
    private String postUuid;
    private PostActivity post;
    private RecyclerView list;

    @Before
    public void publish() {
        stub = Api.stub();
        author = RequestTest.register("Author");
        postUuid = RequestTest.publish("hello");
    }

    /** Post pages that are open: they take the app's bus events until they pause. */
    private static final List<ActivityController<PostActivity>> OPEN = new ArrayList<>();

    /** Opens the post page through the app's xiu://post link, as a notification or the web page do. */
    public static PostActivity open(ApiStub stub, String postUuid, TicketBean author) throws Exception {
        String url = "xiu://post?post=" + URLEncoder.encode(stub.post(postUuid).toJSONString(), "UTF-8")
                + "&author=" + URLEncoder.encode(JSON.toJSONString(author.getUser()), "UTF-8");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent().putExtra(SchemeActivity.INTENT_URL, url)).setup().get();
        OPEN.add(Robolectric.buildActivity(PostActivity.class, shadowOf(scheme).getNextStartedActivity()).setup());
        return OPEN.get(OPEN.size() - 1).get();
    }

    @After
    public void close() {
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<PostActivity> page : OPEN) {
            page.pause();
        }
        OPEN.clear();
    }

    private void openAsReader(int comments) throws Exception {
        post = open(stub, postUuid, author);
        list = (RecyclerView) post.findViewById(R.id.recycler_view);
        Api.waitFor(() -> list.getAdapter().getItemCount() == 4 + comments);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private JSONObject lastReport() {
        return stub.reports().isEmpty() ? new JSONObject() : stub.reports().get(stub.reports().size() - 1);
    }

    private void chooseFromCommentMenu(int position, int item, int items) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(items, menu.getAdapter().getCount());
        menu.performItemClick(null, item, 0);
    }

    @Test
    public void readerCommentsDeletesOwnCommentAndReportsAnother() throws Exception {
        RequestTest.register("Other");
        String otherComment = RequestTest.comment(postUuid, "first!").getComment().getUuid();
        TicketBean reader = RequestTest.register("Reader");
        openAsReader(1);
        assertEquals("Author", ((android.support.v7.widget.Toolbar) post.findViewById(R.id.toolbar)).getTitle());
        assertEquals("共1条评论", text(3, R.id.post_comment_count));
        assertEquals("first!", text(4, R.id.content));
        assertEquals("Other", text(4, R.id.name));

        TextView editor = (TextView) post.findViewById(R.id.comment_editor);
        editor.setText("  ");
        assertFalse(post.findViewById(R.id.comment_sender).isEnabled());
        editor.setText("mine");
        post.findViewById(R.id.comment_sender).performClick();
        Api.waitFor(() -> list.getAdapter().getItemCount() == 6);
        idle();
        assertEquals(2, stub.post(postUuid).getIntValue("comment_count"));
        assertEquals("", editor.getText().toString());
        assertEquals("mine", text(4, R.id.content));
        assertEquals("Reader", text(4, R.id.name));
        assertEquals("共2条评论", text(3, R.id.post_comment_count));

        int reports = stub.reports().size();
        chooseFromCommentMenu(5, 0, 1);
        Api.waitFor(() -> reports + 1 == stub.reports().size());
        assertEquals(otherComment, lastReport().getString("comment_uuid"));
        assertEquals(reader.getUser().getUuid(), lastReport().getString("reporter_uuid"));

        closeAll();
        openAsReader(2);
        chooseFromCommentMenu(4, 1, 2);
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
        assertEquals("已被转发0次", text(1, R.id.comment_count));
        post.findViewById(R.id.post_detail_pos_action_button).performClick();
        Api.waitFor(() -> "已被转发1次".equals(text(1, R.id.comment_count)));
        assertEquals(1, stub.post(postUuid).getIntValue("repost_count"));
        assertEquals(reader.getUser().getUuid(), stub.post(postUuid).getString("sender_uuid"));

        ((android.support.v7.widget.Toolbar) post.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.post_menu_report_button, 0);
        Api.waitFor(() -> postUuid.equals(lastReport().getString("post_uuid")));
        Api.waitFor(() -> post.getString(R.string.other_operation_success).equals(ShadowToast.getTextOfLatestToast()));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.map_avatar).performClick();
        Intent profile = shadowOf(post).getNextStartedActivity();
        assertEquals("com.mironor.ui.grid.ProfileActivity", profile.getComponent().getClassName());
        assertEquals(author.getUser().getUuid(), profile.getStringExtra("bundle_user_uuid"));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.left_tab).performClick();
        Intent inbox = shadowOf(post).getNextStartedActivity();
        assertEquals("com.mironor.ui.InboxDetailActivity", inbox.getComponent().getClassName());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoViewDialog && ShadowDialog.getLatestDialog().isShowing());

        post.findViewById(R.id.post_detail_neg_action_button).performClick();
        idle();
        assertTrue(post.isFinishing());
        Api.runServices();
        assertTrue(stub.ignoredBy(reader.getUser().getUuid()).contains(postUuid));
    }
}
