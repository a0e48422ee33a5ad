/*
 * Lists the user's conversations, read from the GreenContact table, newest update first with ties
 * broken by higher unread count, through a lazily loaded InboxAdapter. Each resume after the first
 * re-queries, so returning from a conversation shows updated order and counts. While resumed, it
 * listens for new-message local broadcasts and bus events that open a conversation, a profile, or
 * a per-conversation action dialog.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.mironor.R;
import com.mironor.adapter.InboxAdapter;
import com.mironor.base.BaseActivity;
import com.mironor.database.DaoHelper;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.InboxMoreEvent;
import com.mironor.eventbus.events.ShowInboxDetailEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.instances.NotificationHelper;
import com.mironor.ui.grid.ProfileActivity;
import com.mironor.view.dialog.DialogListBuilder;

import de.greenrobot.dao.query.Query;

import greendao.GreenContact;
import greendao.GreenContactDao;

/**
 * 功能描证: 私信列表
 */

public class InboxListActivity extends BaseActivity {

    /**
     * Skips the reload on the first resume, because onCreate has just loaded the adapter.
     */
    private boolean hasResumed = false;
    private InboxAdapter inboxAdapter;
    private Query<GreenContact> inboxQuery;

    private BroadcastReceiver newMessageReceiver = new InboxListNewMessageReceiver(this);

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InboxListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing list instance and drops any activities
        // above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new InboxListNavigationClickListener(this));
        toolbar.inflateMenu(R.menu.fragment_inbox);
        toolbar.setOnMenuItemClickListener(new InboxListMenuItemClickListener(this));
        View emptyView = findViewById(R.id.empty_view);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(emptyView);
        listView.setAdapter(getInboxAdapter());
    }

    final InboxAdapter getInboxAdapter() {
        if (inboxAdapter == null) {
            inboxAdapter = new InboxAdapter(getInboxQuery().listLazy());
        }
        return inboxAdapter;
    }

    final Query<GreenContact> getInboxQuery() {
        if (inboxQuery == null) {
            // Sorts by Update_time descending, then Unread_message_count descending.
            inboxQuery = DaoHelper.getInstance().getDaoSession().getGreenContactDao().queryBuilder()
                    .orderDesc(GreenContactDao.Properties.Update_time, GreenContactDao.Properties.Unread_message_count)
                    .build();
        }
        return inboxQuery;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            getInboxAdapter().replaceList(getInboxQuery().listLazy());
        }
        hasResumed = true;
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // list is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, new IntentFilter("MessageService.BROADCAST_ACTION_MESSAGE_NEW_FETCHED"));
        BusProvider.getBus().register(this);
        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (inboxAdapter != null) {
            // Closes the adapter's list only if it was ever created.
            inboxAdapter.closeList();
        }
        super.onDestroy();
    }

    @Subscribe
    public void showInboxDetailEvent(ShowInboxDetailEvent event) {
        InboxDetailActivity.start(this, event.getUserBean());
    }

    @Subscribe
    public void inboxMoreEvent(InboxMoreEvent event) {
        // The chosen action and the event that opened the dialog both go to
        // InboxListMoreActionListener.
        new DialogListBuilder(this)
                .setItems(R.array.inbox_list_more,new InboxListMoreActionListener(this,event))
                .dialog.show();
    }

    @Subscribe
    public void showProfileEvent(ShowProfileEvent event) {
        ProfileActivity.start(this, event.getUserBean());
    }

}
