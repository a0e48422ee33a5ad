/*
 * Shows the user's notifications in a pull-to-refresh list and opens the matching post when one is
 * tapped. onCreate wires the views and adapter and loads the list; each refresh runs the same
 * cached request again. Taps and profile requests arrive as bus events, which reach this activity
 * only between onResume and onPause, while it is registered. An unread tap also lowers the stored
 * notification count and marks the item read both locally and through a service.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.otto.Subscribe;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.NotifyBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.NotifyClickEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.instances.NotificationHelper;
import com.mironor.instances.Preferences;
import com.mironor.network.callback.NotifyListCallback;
import com.mironor.network.request.NotifyListRequest;
import com.mironor.recycler.adapter.NotifyAdapter;
import com.mironor.service.NotifyActionService;
import com.mironor.ui.grid.ProfileActivity;
import com.mironor.ui.post.PostActivity;
import com.mironor.view.widget.swiperefresh.SwipeRefreshHelper;
import com.mironor.view.widget.swiperefresh.SwipeRefreshHelper.OnRefreshListener;

public class NotifyActivity extends BaseActivity implements OnRefreshListener {

    private NotifyListRequest listRequest;
    private NotifyListCallback listCallback;

    private NotifyAdapter adapter;

    ProgressBar progressBar;
    View emptyView;

    SwipeRefreshHelper swipeRefresher;

    Handler handler;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task, dropping any activities
     * above it, instead of stacking a second list screen.
     */
    public static void start(Activity activity) {

        Intent intent = new Intent(activity, NotifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notify);

        handler = new Handler();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_activity_base);
        toolbar.setNavigationOnClickListener(new NotifyBackListener(this));

        progressBar = (ProgressBar) findViewById(R.id.view_progress);
        emptyView = findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_pull_refresh);
        swipeRefresher = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefresher.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.view_post_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(getAdapter());

        loadNotifications();

    }


    /**
     * Creates the adapter on first use, so the list and the click handler always refer to the same
     * instance.
     */
    final NotifyAdapter getAdapter() {

        if (adapter == null) {

            adapter = new NotifyAdapter();
        }

        return adapter;
    }

    @Override
    public final void onRefresh() {
        loadNotifications();
    }

    private void loadNotifications() {

        // Callback and request are created once and reused, so a pull to refresh executes the same
        // request object again.
        if (listCallback == null) {
            listCallback = new NotifyLoadCallback(this);
        }

        if (listRequest == null) {
            listRequest = new NotifyListRequest(this, listCallback);
        }

        listRequest.execute();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause limits event delivery to the time the
        // activity is in the foreground.
        BusProvider.getBus().register(this);

        NotificationHelper helper = NotificationHelper.getInstance();
        try {
            // Removes the status-bar notification with id 1002; any exception is printed and
            // ignored so the resume carries on.
            helper.notificationManager.cancel(1002);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        // Unregistered before super.onPause, the reverse of the order in onResume.
        BusProvider.getBus().unregister(this);

        super.onPause();
    }

    @Subscribe
    public void showProfileEvent(ShowProfileEvent event) {
        ProfileActivity.start(this,event.getUserBean());
    }

    @Subscribe
    public void notifyClickEvent(NotifyClickEvent event){

        NotifyBean notifyBean = event.getNotifyBean();

        if(!notifyBean.isIs_read()){

            // The counter never goes below zero: a stored 3 becomes 2, while 0 would become -1 and
            // is saved as 0.
            int count = Preferences.getInstance().getInt("notify_count");
            count = count - 1;
            Preferences.getInstance().commitInt("notify_count",count<=0 ? 0 : count);
            // Marking the bean read also makes a second tap on the same row skip this block.
            notifyBean.setIs_read(true);
            // Only the tapped row is redrawn, at the position carried in the event.
            getAdapter().notifyItemChanged(event.getPosition());
            NotifyActionService.markAsRead(notifyBean.getUuid());

        }

        // The post opens whether or not the notification was already read.
        PostActivity.startWithUsers(this,event.getPostBean(),event.getAuthorBean());
    }

}
