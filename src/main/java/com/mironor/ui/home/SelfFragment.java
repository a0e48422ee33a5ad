/*
 * Fragment showing the signed-in user's profile grid: a header with avatar and unread counts above
 * a two-column list of the user's posts. Its SelfAdapter is created lazily and also holds the
 * counts. initData wires the adapter, the header callbacks and scroll tracking, then refresh
 * requests the profile and posts for the user's UUID. Unread counts come from the local contacts
 * table and preferences; they go into the header when it exists and onto the bus as one total.
 * While resumed, the fragment has SelfRefreshReceiver registered for the requery-unread-count
 * broadcast.
 */
package com.mironor.ui.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.PostBean;
import com.mironor.beans.ProfilePostListBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.HomeUnreadCountEvent;
import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;
import com.mironor.network.callback.ProfilePostListCallback;
import com.mironor.network.request.ProfilePostListRequest;
import com.mironor.recycler.HeaderSpanSizeLookup;
import com.mironor.recycler.adapter.HeaderAdapter;
import com.mironor.recycler.adapter.SelfAdapter;
import com.mironor.recycler.holder.SelfHeaderViewHolder;
import com.mironor.ui.InboxListActivity;
import com.mironor.ui.NotifyActivity;
import com.mironor.ui.ProfileSettingActivity;
import com.mironor.ui.SettingActivity;
import com.mironor.ui.grid.BaseRecyclerFragment;
import com.mironor.ui.post.PostActivity;

import greendao.GreenContact;

/**
 * The own page under the camera: the signed-in user's profile, unread counts and posts.
 */
public class SelfFragment extends BaseRecyclerFragment<PostBean>
        implements View.OnClickListener, HeaderAdapter.HeaderViewHolderListener {

    /**
     * Replaced by the server copy after each refresh and bound into the header.
     */
    public UserBean user;
    /**
     * Taken once at creation, so every refresh asks for this UUID.
     */
    public String userUuid;
    public SelfAdapter profileAdapter;
    /** Set when the posts changed (a publish); the page reloads when it next opens. */
    public boolean needRefresh;
    /** How far the list is scrolled, which the home avatar follows. */
    public int internalScrollY;

    /**
     * Null until the adapter creates the header; all header updates check it, except
     * onHeaderBound, which relies on it being set by then.
     */
    private SelfHeaderViewHolder headerViewHolder;
    /**
     * Remembered so that a header created later gets the right avatar visibility.
     */
    private boolean headerVisible;
    private final BroadcastReceiver refreshReceiver = new SelfRefreshReceiver(this);

    public static SelfFragment newInstance() {
        return new SelfFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read at creation so that item clicks and the header have a user before the server
        // answers.
        user = AuthStore.getInstance().getCurrentUser();
        userUuid = AuthStore.getInstance().getUuid();
    }

    @Override
    public void initData() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(manager));
        recyclerView.setLayoutManager(manager);
        // This fragment serves as the adapter's click listener, item click listener and header
        // listener.
        getAdapter().setOnClickListener(this);
        getAdapter().setOnRecyclerItemClickListener(this);
        getAdapter().setHeaderCreateViewHolderListener(this);
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A running sum of dy; for example, scrolling down 120 then up 40 leaves 80.
                // Nothing here resets it.
                internalScrollY += dy;
            }
        });
        // The first load runs as soon as the list is wired.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(refreshReceiver,
                new IntentFilter("NotifyActionService.BROADCAST_REQUERY_ALL_UNREAD_COUNT"));
        // Counts are recomputed on every resume.
        refreshUnreadCounts();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    public final SelfAdapter getAdapter() {
        // Created on first use; every later call returns the same instance.
        if (profileAdapter == null) {
            profileAdapter = new SelfAdapter();
        }
        return profileAdapter;
    }

    public void setNeedReload(boolean needReload) {
        needRefresh = needReload;
    }

    public int getInternalScrollY() {
        return internalScrollY;
    }

    /** While the page is open its header shows the avatar; else the home avatar stands in. */
    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        if (headerViewHolder != null) {
            headerViewHolder.avatarImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Loads the user's own profile and posts from the server again. */
    public void refresh() {
        // Anonymous request that overrides getUuid, so the request targets userUuid.
        new ProfilePostListRequest(getActivity(), new ProfilePostListCallback() {
            @Override
            public void handleData(ProfilePostListBean data) {
                // An answer without a user changes nothing, not even the posts.
                if (data == null || data.getUser() == null) {
                    return;
                }
                user = data.getUser();
                // The fresh user is also saved to the local database.
                DaoHelper.getInstance().saveUser(user);
                getAdapter().setRePostCount(data.getRepost_count());
                // Posts are replaced, not appended, so each refresh shows exactly the server's
                // list.
                getAdapter().replaceItems(data.getPosts());
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void handleResponse(ApiResponse<ProfilePostListBean> response) {
            }
        }) {
            @Override
            public String getUuid() {
                return userUuid;
            }
        }.execute();
    }

    /** The unread notifications (as last fetched) and unread messages of all conversations. */
    public void refreshUnreadCounts() {
        int inbox = 0;
        // Null unread counts count as zero; for example, contacts with 2, null and 5 give an inbox
        // of 7.
        for (GreenContact contact : DaoHelper.getInstance().getDaoSession().getGreenContactDao().loadAll()) {
            inbox += contact.getUnread_message_count() == null ? 0 : contact.getUnread_message_count();
        }
        getAdapter().setUnreadInboxCount(inbox);
        // The notify count is whatever was last stored under notify_count in preferences.
        getAdapter().setUnreadNotifyCount(Preferences.getInstance().getInt("notify_count"));
        // Without a header yet, the adapter keeps the counts for onHeaderBound to apply.
        if (headerViewHolder != null) {
            headerViewHolder.setInboxCount(inbox);
            headerViewHolder.setNotifyCount(getAdapter().getUnreadNotifyCount());
        }
        // the home avatar's badge shows both
        BusProvider.getBus().post(new HomeUnreadCountEvent(inbox + getAdapter().getUnreadNotifyCount()));
    }

    @Override
    public void onHeaderViewHolderCreated(RecyclerView.ViewHolder viewHolder) {
        // The cast requires the adapter's header to be a SelfHeaderViewHolder.
        headerViewHolder = (SelfHeaderViewHolder) viewHolder;
        // Applies any visibility that was set before the header existed.
        setHeaderVisible(headerVisible);
    }

    @Override
    public void onHeaderBound() {
        // Every value comes from fields and the adapter, so a rebind always shows the latest user
        // and counts.
        headerViewHolder.bindUser(user);
        headerViewHolder.setInboxCount(getAdapter().getUnreadInboxCount());
        headerViewHolder.setNotifyCount(getAdapter().getUnreadNotifyCount());
        headerViewHolder.forwardCountView.setForwardCount(getAdapter().getRePostCount());
    }

    @Override
    public void onItemClick(View itemView, int position, PostBean post) {
        super.onItemClick(itemView, position, post);
        // With a known user, the post opens with that user passed along; otherwise only the post's
        // UUID is passed.
        if (user != null) {
            PostActivity.startWithUsers(getActivity(), post, user);
        } else {
            PostActivity.start(getActivity(), post.getUuid());
        }
    }

    @Override
    public void onClick(View v) {
        // Header views are told apart by id: avatar opens profile settings, notify_entry the
        // notifications, first_follow the inbox list and first_fan the settings page; other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.avatar:
                ProfileSettingActivity.start(getActivity());
                break;
            case R.id.notify_entry:
                NotifyActivity.start(getActivity());
                break;
            case R.id.first_follow:
                InboxListActivity.start(getActivity());
                break;
            case R.id.first_fan:
                SettingActivity.start(getActivity());
                break;
            default:
                break;
        }
    }
}
