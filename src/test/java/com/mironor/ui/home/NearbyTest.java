/*
 * Builds small feeds on the API stub and opens the home screen's nearby page for a fresh reader.
 * Each RequestTest.register call makes the later requests act as the new user, so one user can
 * publish, another can comment and a third can read. The tests drive the feed through its action
 * buttons, its pager and its loading flag, and read the results back from both the fragment and
 * the stub. Timed UI steps are run with a fixed 700 ms idle of the main looper, and steps that
 * depend on the server are run with Api.waitFor.
 */
package com.mironor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.network.RequestTest;
import com.mironor.view.dialog.GuideForwardSuccessDialog;
import com.mironor.view.widget.PostViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import apistub.ApiStub;

/** The nearby feed, on the home screen of a signed-in reader, with posts that others published. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearbyTest {
    /**
     * This field is filled when JUnit builds the test instance, so the stub exists before a test
     * makes its first register or publish call. Server state is read back through it.
     */
    private final ApiStub stub = Api.stub();
    private ActivityController<HomeActivity> home;

    @After
    public void leave() {
        // Only openNearby assigns home, so every test must open the page through it. Otherwise
        // this pause would hit a null controller.
        home.pause();
    }

    /** The reader signs in and the home screen opens on the nearby page; returns that page. */
    private NearbyFragment openNearby(TicketBean ticket) {
        DaoHelper.getInstance().saveUser(ticket.getUser());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // handleSwipeKey accepts the same key strings as the intent extra and switches to the
        // nearby page directly.
        home.get().swipeController.handleSwipeKey("swipe_to_nearby");
        return home.get().swipeController.nearbyFragment;
    }

    private static void idle() {
        // Runs the main-looper tasks due within 700 ms. That is long enough for the action panel
        // and the hint below to hide themselves again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static String text(NearbyFragment nearby, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. The tall
        // w360dp-h1600dp screen set on the class keeps every row up to position 4 on screen.
        RecyclerView list = (RecyclerView) nearby.getView().findViewById(R.id.main_recycler);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void readerSeesForwardsAndIgnoresNearbyPosts() {
        // Author publishes both posts, and Other comments only on the newer one. Reader owns
        // neither post, so both reach Reader's nearby feed.
        RequestTest.register("Author");
        String older = RequestTest.publish("one");
        String newer = RequestTest.publish("two");
        RequestTest.register("Other");
        RequestTest.comment(newer, "nice");
        NearbyFragment nearby = openNearby(RequestTest.register("Reader"));
        View page = nearby.getView();
        // With the newer post current, the adapter holds five rows: position 3 shows the post's
        // comment count and position 4 shows Other's single comment.
        Api.waitFor(() -> nearby.getNearbyAdapter().getItemCount() == 5);
        idle();
        assertEquals(newer, nearby.getPostPagerAdapter().getCurrentPost().getUuid());
        assertEquals(View.GONE, nearby.emptyView.getVisibility());
        assertEquals("nice", text(nearby, 4, R.id.content));
        assertEquals("Other", text(nearby, 4, R.id.name));
        assertEquals("共1条评论", text(nearby, 3, R.id.post_comment_count));

        // Forwarding raises the stub's repost_count to 1, shows the guide dialog and moves the
        // pager on to the older post.
        page.findViewById(R.id.post_detail_pos_action_button).performClick();
        Api.waitFor(() -> stub.post(newer).getIntValue("repost_count") == 1);
        idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideForwardSuccessDialog && guide.isShowing());
        assertEquals(older, nearby.getPostPagerAdapter().getCurrentPost().getUuid());
        // The rows refresh for the older post without a set delay, so the test polls until its
        // forward count of 0 appears at position 1.
        Api.waitFor(() -> "已被转发0次".equals(text(nearby, 1, R.id.comment_count)));

        // The negative button's label is not fixed. It must be one of the reasons in
        // array_post_detail_ignore_reasons.
        String reason = ((TextView) page.findViewById(R.id.post_detail_neg_action_button)).getText().toString();
        assertTrue(Arrays.asList(page.getResources().getStringArray(R.array.array_post_detail_ignore_reasons)).contains(reason));
        page.findViewById(R.id.post_detail_neg_action_button).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_panel).getVisibility());
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.action_panel).getVisibility());
        // The ignore reaches the stub only when the queued service work runs. After that, the
        // older post is listed under the current AuthStore user.
        Api.runServices();
        assertTrue(stub.ignoredBy(com.mironor.instances.AuthStore.getInstance().getUuid()).contains(older));
    }

    @Test
    public void feedPagesOnAtItsLastPostAndHintsWhenNoneIsLeft() {
        RequestTest.register("Busy");
        // With 11 posts the first load fills 10 pages, which leaves one post for the next load.
        for (int i = 0; i < 11; i++) {
            RequestTest.publish("post " + i);
        }
        NearbyFragment nearby = openNearby(RequestTest.register("Pager"));
        Api.waitFor(() -> nearby.getPostPagerAdapter().getCount() == 10 && !nearby.loading);
        idle();
        RecyclerView list = (RecyclerView) nearby.getView().findViewById(R.id.main_recycler);
        PostViewPager pager = (PostViewPager) list.getChildAt(0).findViewById(R.id.pager);
        // The pager's pages are square: the page height matches the pager width.
        assertEquals(pager.getWidth(), pager.getChildAt(0).getHeight());
        pager.setCurrentItem(8);
        idle();
        // Index 8 is not the last of the 10 pages, so moving to it must not start a load.
        assertFalse(nearby.loading);
        // Index 9 is the last page, so reaching it loads the next batch and the count grows past
        // 10.
        pager.setCurrentItem(9);
        Api.waitFor(() -> nearby.getPostPagerAdapter().getCount() > 10 && !nearby.loading);
        idle();
        int count = nearby.getPostPagerAdapter().getCount();
        // The pager is read again from row 0 after the load, and its adapter must report the grown
        // count.
        pager = (PostViewPager) list.getChildAt(0).findViewById(R.id.pager);
        assertEquals(count, pager.getAdapter().getCount());
        nearby.getView().findViewById(R.id.post_detail_neg_action_button).performClick();
        idle();
        // Ignoring the post at index 9 moves the pager to index 10, the first post of the new
        // batch, and postEventImpl follows it.
        assertEquals(10, pager.getCurrentItem());
        assertEquals(nearby.getPostPagerAdapter().getPostList().get(10), nearby.postEventImpl.getPostBean());
        pager.setCurrentItem(count - 1);
        Api.waitFor(() -> !nearby.loading);
        // At the last page with nothing left on the server, the load finishes without adding any
        // pages.
        assertEquals(count, nearby.getPostPagerAdapter().getCount());
        // When no post is left, a scroll past the last item shows the hint, and the hint hides
        // again within the idle.
        nearby.onLastItemScroll();
        assertEquals(View.VISIBLE, nearby.hintView.getVisibility());
        idle();
        assertEquals(View.GONE, nearby.hintView.getVisibility());

        // a shorter list than the page shown makes its last post the current one
        nearby.getPostPagerAdapter().getPostList().subList(3, count).clear();
        // The current index was count - 1, at least 10. After cutting the list to three posts, the
        // current post falls back to index 2, the last one.
        assertEquals(nearby.getPostPagerAdapter().getPostList().get(2), nearby.getPostPagerAdapter().getCurrentPost());
        nearby.getPostPagerAdapter().notifyDataSetChanged();
    }

    @Test
    public void emptyFeedShowsThePlaceholderUntilAPostIsNear() {
        TicketBean reader = RequestTest.register("Late");
        // The loop repeats until the server returns no nearby post for Late, so the feed that
        // opens next starts empty.
        while (!RequestTest.nearbyPostUuids().isEmpty()) {
            // the reader has had every post that the server holds
        }
        NearbyFragment nearby = openNearby(reader);
        Api.waitFor(() -> !nearby.loading);
        assertEquals(0, nearby.getPostPagerAdapter().getCount());
        // An empty adapter shows the placeholder in place of the feed.
        assertEquals(View.VISIBLE, nearby.placeholderView.getVisibility());

        // Leaving the page means that the swipe key below opens it again and fetches anew.
        home.get().onBackPressed();
        RequestTest.register("Newcomer");
        String fresh = RequestTest.publish("new");
        // Newcomer's register made later requests act as Newcomer, so the test switches back to
        // the reader before the feed is fetched.
        Api.signIn(reader.getTicket(), reader.getUser().getUuid());
        home.get().swipeController.handleSwipeKey("swipe_to_nearby");
        Api.waitFor(() -> nearby.getPostPagerAdapter().getCount() == 1);
        // As soon as one post arrives the placeholder hides, and the single post becomes the event
        // target.
        assertEquals(View.GONE, nearby.placeholderView.getVisibility());
        assertEquals(fresh, nearby.postEventImpl.getPostBean().getUuid());
    }
}
