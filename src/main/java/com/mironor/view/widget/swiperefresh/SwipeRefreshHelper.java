/*
 * Wraps a SwipeRefreshLayout's refresh callback in one that first records the time of the pull in
 * refreshStartTime and then calls the listener given to setOnRefreshListener.
 */
package com.mironor.view.widget.swiperefresh;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Hands a pull on the refresh layout to its listener and notes when that refresh started, so the
 * indicator can be kept up for a while.
 */
public class SwipeRefreshHelper {
    public final SwipeRefreshLayout refreshLayout;
    /** SystemClock.uptimeMillis() of the last pull. */
    public long refreshStartTime;

    public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Replaces any listener set on the layout before, and a null listener still gets the time
        // recorded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // uptimeMillis stops while the device sleeps, so compare this only with other
                // uptimeMillis values.
                refreshStartTime = SystemClock.uptimeMillis();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
