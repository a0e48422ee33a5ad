/*
 * Exercises the app's list adapters and custom widgets inside a plain Robolectric activity. Data
 * is stored through DaoHelper and bean setters, and rows are built with getView or
 * onBindViewHolder into a FrameLayout parent. Clicks are checked by registering the test itself on
 * the event bus, whose Subscribe methods record each event in order in events. Each test registers
 * only around the clicks it makes, so no event from building rows is recorded.
 */
package com.mironor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageBean;
import com.mironor.beans.MessageTextBean;
import com.mironor.beans.NotifyBean;
import com.mironor.beans.TicketBean;
import com.mironor.beans.TopicBean;
import com.mironor.beans.TopicGroupBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.InboxMoreEvent;
import com.mironor.eventbus.events.MessageResendEvent;
import com.mironor.eventbus.events.ShowInboxDetailEvent;
import com.mironor.network.callback.TicketCallback;
import com.mironor.network.request.RegisterRequest;
import com.mironor.recycler.adapter.NotifyAdapter;
import com.mironor.recycler.holder.NotifyViewHolder;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.widget.square.SquareNetworkImageView;
import com.mironor.view.widget.swipelayout.SwipeLayout;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import greendao.GreenContact;
import greendao.GreenMessage;

/** List adapters binding their rows from the database and beans, and the widgets that rows use. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private Activity activity;
    private ViewGroup parent;
    /**
     * Events heard from the bus in arrival order; tests read them by index, so the order of clicks
     * matters.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    @Subscribe
    public void resend(MessageResendEvent event) {
        events.add(event);
    }

    @Subscribe
    public void open(ShowInboxDetailEvent event) {
        events.add(event);
    }

    @Subscribe
    public void more(InboxMoreEvent event) {
        events.add(event);
    }

    /**
     * Saves the user through DaoHelper as well as returning it, since the inbox rows show names
     * they can only find among stored users.
     */
    private static UserBean user(String uuid, String name) {
        UserBean user = new UserBean();
        user.setUuid(uuid);
        user.setName(name);
        DaoHelper.getInstance().saveUser(user);
        return user;
    }

    /**
     * Saves a text message through DaoHelper with the given status and returns the stored row. The
     * text is wrapped in a MessageTextBean serialized to JSON, and the last constructor argument
     * joins peer and time, e.g. "u-a" and 100 give "u-a100".
     */
    private static GreenMessage text(String peer, long time, boolean self, String text, int status) {
        MessageTextBean content = new MessageTextBean();
        content.setText(text);
        MessageBean bean = new MessageBean(time, peer, JSON.toJSONString(content), peer + time);
        bean.setIs_self(self);
        return DaoHelper.getInstance().saveMessage(bean, status);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsEachContactWithItsLastMessage() {
        user("u-a", "Ann");
        user("u-b", "Bo");
        // u-a's contact has the older update time, 1000 against 2000, so the ascending query below
        // makes it row 0.
        DaoHelper.getInstance().saveContact("u-a", 1000);
        DaoHelper.getInstance().saveContact("u-b", 2000);
        GreenContact bo = DaoHelper.getInstance().getDaoSession().getGreenContactDao().load("u-b");
        // Only u-b gets unread messages, so row 0 should hide its counter and row 1 show "2".
        bo.setUnread_message_count(2);
        DaoHelper.getInstance().getDaoSession().getGreenContactDao().update(bo);
        // Inserted out of time order: row 0 must show "last" at time 300, the latest by create
        // time, not "middle", the latest inserted.
        text("u-a", 100, false, "first", 0);
        text("u-a", 300, true, "last", 1);
        text("u-a", 200, false, "middle", 0);
        text("u-b", 50, false, "hi", 0);

        InboxAdapter adapter = new InboxAdapter(DaoHelper.getInstance().getDaoSession().getGreenContactDao()
                .queryBuilder().orderAsc(greendao.GreenContactDao.Properties.Update_time).listLazy());
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        assertEquals("Ann", text(row, R.id.name));
        assertEquals("last", text(row, R.id.content));
        assertEquals(View.GONE, row.findViewById(R.id.unread_count).getVisibility());
        // Passing the first row back as convertView checks that a recycled row is fully rebound
        // for another contact.
        row = adapter.getView(1, row, parent);
        assertEquals("Bo", text(row, R.id.name));
        assertEquals("hi", text(row, R.id.content));
        assertEquals("2", text(row, R.id.unread_count));

        BusProvider.getBus().register(this);
        // A click and a long click on u-b's row should post ShowInboxDetailEvent and then
        // InboxMoreEvent, read back below by index.
        row.performClick();
        row.performLongClick();
        BusProvider.getBus().unregister(this);
        assertEquals("u-b", ((ShowInboxDetailEvent) events.get(0)).getUserBean().getUuid());
        assertEquals("u-b", ((InboxMoreEvent) events.get(1)).getGreenContact().getWith_user_uuid());
        adapter.closeList();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void conversationRowsShowSideTimeAndFailedSends() {
        UserBean me = user("me", "Me");
        UserBean peer = user("u-c", "Cy");
        // Three rows: one received, then two sent, 1000 ms and about 998 s after the previous one;
        // the first and the far one show a time, the close one does not.
        text("u-c", 1000, false, "hello", 0);
        // Status 3 is the one whose row shows the resend button; status 1 hides it.
        text("u-c", 2000, true, "hey", 3);
        text("u-c", 1000000, true, "later", 1);
        MessageAdapter adapter = new MessageAdapter(DaoHelper.getInstance().getDaoSession().getGreenMessageDao()
                .queryBuilder().orderAsc(greendao.GreenMessageDao.Properties.Create_time).listLazy(), me, peer);
        // View type 1 is used for the peer's rows and 0 for one's own, since the first row is
        // received and the others sent.
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2)));

        View peerRow = adapter.getView(0, null, parent);
        assertEquals("hello", text(peerRow, R.id.content));
        assertEquals(View.VISIBLE, peerRow.findViewById(R.id.time).getVisibility());
        View failed = adapter.getView(1, null, parent);
        assertEquals("hey", text(failed, R.id.content));
        assertEquals(View.GONE, failed.findViewById(R.id.time).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.resend).getVisibility());
        View later = adapter.getView(2, null, parent);
        assertEquals(View.VISIBLE, later.findViewById(R.id.time).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.resend).getVisibility());

        BusProvider.getBus().register(this);
        // Resend should post the failed row's message and its parsed text, so the event carries
        // both the GreenMessage and the MessageTextBean.
        failed.findViewById(R.id.resend).performClick();
        BusProvider.getBus().unregister(this);
        MessageResendEvent event = (MessageResendEvent) events.get(0);
        assertEquals("hey", event.getMessageTextBean().getText());
        assertEquals(2000, event.getGreenMessage().getCreate_time());
    }

    @Test
    public void discoveryGroupsTopicsUnderStickyHeaders() {
        // Hot has two topics, Empty none and New one. The empty group adds no rows, giving three,
        // and takes no header id, so New gets id 1, not 2.
        TopicGroupBean hot = group("Hot", "a", "b");
        TopicGroupBean empty = group("Empty");
        TopicGroupBean fresh = group("New", "c");
        DiscoveryAdapter adapter = new DiscoveryAdapter();
        adapter.setTopicGroupList(Arrays.asList(hot, empty, fresh));
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList(0L, 0L, 1L), Arrays.asList(adapter.getHeaderId(0), adapter.getHeaderId(1), adapter.getHeaderId(2)));
        View row = adapter.getView(0, null, parent);
        assertEquals("a", text(row, R.id.title));
        // Every topic was built with its separator flag on, yet row 1, "b", the last topic of its
        // group, hides the separator.
        assertEquals(View.VISIBLE, row.findViewById(R.id.separator).getVisibility());
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.separator).getVisibility());
        // The header view for a row is a TextView holding its group's title.
        assertEquals("New", ((TextView) adapter.getHeaderView(2, null, parent)).getText().toString());

        // the next page's groups get headers of their own
        adapter.setTopicGroupList(Collections.singletonList(group("More", "d")));
        // setTopicGroupList appends: the only topic of "More" lands at position 3, after the first
        // page's three rows, and its header id continues from 1 to 2.
        assertEquals(2L, adapter.getHeaderId(3));
    }

    /**
     * Builds a group whose topics all have showSeparator set, so any hidden separator is the
     * adapter's doing.
     */
    private static TopicGroupBean group(String title, String... topics) {
        TopicGroupBean group = new TopicGroupBean();
        group.setTitle(title);
        List<TopicBean> list = new ArrayList<>();
        for (String name : topics) {
            TopicBean topic = new TopicBean();
            topic.setTitle(name);
            topic.setShowSeparator(true);
            list.add(topic);
        }
        group.setTopics(list);
        return group;
    }

    @Test
    public void notificationRowBindsSenderAndUnreadDot() {
        NotifyAdapter adapter = new NotifyAdapter();
        UserBean from = user("u-d", "Di");
        NotifyBean notify = new NotifyBean();
        notify.setFrom_user_uuid("u-d");
        notify.setType(2);
        // The adapter's lookup maps are set directly: u-d is known, and posts and comments are
        // empty.
        adapter.users = new HashMap<>(Collections.singletonMap("u-d", from));
        adapter.posts = new HashMap<>();
        adapter.comments = new HashMap<>();
        adapter.replaceItems(Collections.singletonList(notify));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The holder is created with a RecyclerView that has a layout manager as parent, before
        // the adapter is attached to any list.
        NotifyViewHolder holder = (NotifyViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Di", holder.nameText.getText().toString());
        assertEquals(View.VISIBLE, holder.unreadDot.getVisibility());

        // the row bound again to a sender that isn't known opens no one's profile
        NotifyBean unknown = new NotifyBean();
        unknown.setFrom_user_uuid("u-x");
        adapter.replaceItems(Arrays.asList(notify, unknown));
        // The same holder, just bound to u-d, is rebound to u-x, who isn't in users; the avatar
        // must then have no click listener left.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(holder.avatarImage.hasOnClickListeners());

        // a list shown with fewer or more rows than before shows just the new rows
        list.setAdapter(adapter);
        FrameLayout content = new FrameLayout(activity);
        content.addView(list, 320, 480);
        activity.setContentView(content);
        // Idling the main looper lets the RecyclerView lay out, so the child count reflects what
        // the layout pass produced.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.replaceItems(Collections.singletonList(unknown));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        adapter.replaceItems(Arrays.asList(notify, unknown, notify));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void swipeLayoutOpensAnEdgeAndClosesBack() {
        SwipeLayout layout = new SwipeLayout(activity);
        View bottom = new View(activity);
        bottom.setId(R.id.swipe_bottom);
        layout.addView(bottom);
        View surface = new View(activity);
        layout.addView(surface);
        // Only the bottom edge has a view registered, which is why open(Left) below does nothing
        // and fires no listener.
        layout.bottomViewIds.put(SwipeLayout.DragEdge.Bottom, R.id.swipe_bottom);
        activity.setContentView(layout);
        // An exact 100 by 200 measure and layout give the surface a height of 200, the distance it
        // moves when the bottom edge opens.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 200);
        final List<String> heard = new ArrayList<>();
        layout.setSwipeListener(new SwipeLayout.SwipeListener() {
            public void onMove(SwipeLayout.DragEdge edge) { heard.add("move " + edge); }
            public void onOpen(SwipeLayout.DragEdge edge) { heard.add("open " + edge); }
            public void onClose(SwipeLayout.DragEdge edge) { heard.add("close " + edge); }
            public void onClosed(SwipeLayout.DragEdge edge) { heard.add("closed " + edge); }
            public void onSwipe(SwipeLayout l, int totalSwipe, int progress, SwipeLayout.DragEdge edge) {
                heard.add("swipe " + totalSwipe + "," + progress);
            }
        });

        layout.open(SwipeLayout.DragEdge.Left);
        assertTrue(heard.isEmpty());
        layout.open(SwipeLayout.DragEdge.Bottom);
        // Opening the bottom edge moves the surface up by its full 200 px height, so its top goes
        // from 0 to -200.
        assertEquals(-200, surface.getTop());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        layout.close();
        assertEquals(0, surface.getTop());
        // The listener order is move, then a swipe at the new offset -200, then open; closing
        // gives close, a swipe back to 0, then closed.
        assertEquals(Arrays.asList("move Bottom", "swipe 0,-200", "open Bottom", "close Bottom", "swipe 0,0",
                "closed Bottom"), heard);
    }

    @Test
    public void networkImageShowsThePictureFromTheServerAndCachesItByUrl() {
        // Api.stub also drops the ImageLoaderManager instance, so this test doesn't start with the
        // loader an earlier test used.
        Api.stub();
        final TicketBean[] ticket = new TicketBean[1];
        new RegisterRequest(activity, new TicketCallback() {
            @Override
            public void handleData(TicketBean data) {
                ticket[0] = data;
            }

            @Override
            public void handleResponse(ApiResponse<TicketBean> response) {
                throw new AssertionError(response.getMsg());
            }
        }).register(Api.picture(0xff00ff00), "Pic", 1, 20);
        Api.waitFor(() -> ticket[0] != null);
        String avatar = ticket[0].getUser().getAvatar_uuid();
        String url = "https://" + System.getProperty("api.host") + "/image/" + avatar + "?width=200";
        assertNull(ImageLoaderManager.getInstance().getBitmap(url));
        SquareNetworkImageView image = new SquareNetworkImageView(activity);
        image.setDefaultImageResId(R.drawable.ic_default_image);
        activity.setContentView(image);
        // Measured 50 wide and 10 high, both exact, the view still reports height 50: the square
        // view takes its width for both sides.
        image.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        assertEquals(50, image.getMeasuredHeight());
        image.layout(0, 0, 50, 50);
        image.setImageUrl(url);
        // Volley hands loaded images over in batches 100 ms apart, so the clock has to move on
        Api.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A width of 8 tells the loaded 8 by 8 picture apart from the default image.
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8;
        });
        // After loading, the bitmap is cached under the same URL that was set on the view.
        assertNotNull(ImageLoaderManager.getInstance().getBitmap(url));
    }
}
