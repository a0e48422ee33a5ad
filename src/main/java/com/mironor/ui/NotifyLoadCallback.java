/*
 * Feeds a notification list response into NotifyActivity. It fills the adapter, toggles the empty
 * view, stops the swipe refresh indicator and hides the progress bar. Any server message is shown
 * as a toast. It works through the activity's adapter, swipeRefresher, handler, emptyView and
 * progressBar.
 */
package com.mironor.ui;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.NotifyListBean;
import com.mironor.network.callback.NotifyListCallback;
import com.mironor.recycler.adapter.NotifyAdapter;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.Toaster;
import com.mironor.view.widget.swiperefresh.SwipeRefreshHelper;

final class NotifyLoadCallback extends NotifyListCallback {

    final NotifyActivity activity;

    NotifyLoadCallback(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleData(NotifyListBean notifyList) {
        // A null list leaves the screen as it is. An empty list shows the empty view and keeps any
        // rows already in the adapter.
        if (notifyList != null) {
            if (!CollectionUtil.isEmpty(notifyList.getNotifications())) {
                NotifyAdapter adapter = activity.getAdapter();
                // The comment, post and user maps are set on the adapter before replaceItems, so
                // they are in place when the new rows arrive.
                adapter.comments = notifyList.getCommentMap();
                adapter.posts = notifyList.getPostMap();
                adapter.users = notifyList.getUserMap();
                activity.getAdapter().replaceItems(notifyList.getNotifications());
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onPreResponse() {
        super.onPreResponse();
        final SwipeRefreshHelper helper = activity.swipeRefresher;
        // keep the refresh indicator visible for at least one second
        long elapsed = SystemClock.uptimeMillis() - helper.refreshStartTime;
        // For example, 300 ms after the refresh began, the stop is posted to run 700 ms later.
        if (elapsed > 1000L) {
            helper.refreshLayout.setRefreshing(false);
        } else {
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    helper.refreshLayout.setRefreshing(false);
                }
            }, 1000L - elapsed);
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void handleResponse(ApiResponse<NotifyListBean> response) {
        // If nothing has been loaded so far, the empty view is shown.
        if (activity.getAdapter().isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            Toaster.showShortText(response.getMsg());
        }
    }
}
