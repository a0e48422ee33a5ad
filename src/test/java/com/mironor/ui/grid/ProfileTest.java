/*
 * Opens ProfileActivity the way a link would. open encodes a user as JSON into the profile link,
 * lets SchemeActivity parse it, and builds the activity that SchemeActivity started. With a reader
 * signed in, the first test checks the header, the message button, opening a post, and a report
 * that reaches the stub. The second test checks that the user's own profile hides the message
 * action, and that an unknown uuid ends in a toast.
 */
package com.mironor.ui.grid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.beans.UserBean;
import com.mironor.network.RequestTest;
import com.mironor.ui.SchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import apistub.ApiStub;

/** Another user's profile, opened through the app's xiu://profile link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProfileTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with its own stub.
     */
    private final ApiStub stub = Api.stub();

    private static ProfileActivity open(UserBean user) throws Exception {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent().putExtra(SchemeActivity.INTENT_URL,
                "xiu://profile?user=" + URLEncoder.encode(JSON.toJSONString(user), "UTF-8"))).setup().get();
        // ProfileActivity is built from the exact intent SchemeActivity started, so it receives
        // the parsed user.
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(scheme).getNextStartedActivity()).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readerSeesAnotherUsersPostsMessagesAndReportsThem() throws Exception {
        TicketBean other = RequestTest.register("Her");
        RequestTest.publish("a");
        // publish runs as the user registered last, so both posts belong to Her; the uuid of the
        // second post is kept.
        String newest = RequestTest.publish("b");
        // The reader, registered last, is the one recorded as reporter below.
        TicketBean reader = RequestTest.register("Reader");
        ProfileActivity profile = open(other.getUser());
        // Waits for the loaded profile to fill the adapter to 4 items; idle then lets the
        // RecyclerView lay them out.
        Api.waitFor(() -> profile.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is the header row.
        View header = profile.recyclerView.getChildAt(0);
        assertEquals("Her", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Her", text(header, R.id.name));
        assertEquals(profile.getString(R.string.send_message_to_her), text(header, R.id.action));
        assertEquals(View.GONE, header.findViewById(R.id.empty_view).getVisibility());

        header.findViewById(R.id.action).performClick();
        Intent inbox = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.mironor.ui.InboxDetailActivity", inbox.getComponent().getClassName());
        profile.recyclerView.getChildAt(1).performClick();
        // The first row under the header opens the newest post.
        assertEquals(newest, shadowOf(profile).getNextStartedActivity().getStringExtra("bundle_post_uuid"));

        // The count before the report gives the index where the new report will land.
        int reports = stub.reports().size();
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_report, 0);
        Api.waitFor(() -> stub.reports().size() == reports + 1);
        assertEquals(other.getUser().getUuid(), stub.reports().get(reports).getString("user_uuid"));
        assertEquals(reader.getUser().getUuid(), stub.reports().get(reports).getString("reporter_uuid"));
        Api.waitFor(() -> profile.getString(R.string.text_report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownProfileHasNoMessageButtonAndAnUnknownUserTellsWhy() throws Exception {
        TicketBean me = RequestTest.register("Me");
        ProfileActivity own = open(me.getUser());
        // The header holder is created asynchronously, so the wait also guards against null.
        Api.waitFor(() -> own.headerViewHolder != null && "Me".equals(text(own.headerViewHolder.itemView, R.id.name)));
        assertEquals(View.GONE, own.headerViewHolder.actionText.getVisibility());
        assertEquals(View.VISIBLE, own.headerViewHolder.emptyView.getVisibility());

        UserBean nobody = new UserBean();
        nobody.setUuid("nobody");
        open(nobody);
        // The stub's answer for an unknown uuid ends up as this toast text.
        Api.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
