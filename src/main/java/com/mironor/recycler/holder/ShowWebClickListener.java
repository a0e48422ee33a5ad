/*
 * On each click, posts a ShowWebEvent carrying the url given at construction to the shared event
 * bus.
 */
package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowWebEvent;

public final class ShowWebClickListener implements View.OnClickListener {

    final PostHeaderViewHolder holder;
    final String url;

    public ShowWebClickListener(PostHeaderViewHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        BusProvider.getBus().post(new ShowWebEvent(url));
    }
}
