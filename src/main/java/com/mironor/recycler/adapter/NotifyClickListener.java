/*
 * Click handler for a notification row. It sends the notification, post, user and row position it
 * was built with to the shared bus as a NotifyClickEvent. All four values are fixed at
 * construction, so a row rebound to other data needs a new listener.
 */
package com.mironor.recycler.adapter;

import android.view.View;

import com.mironor.beans.NotifyBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.NotifyClickEvent;

final class NotifyClickListener implements View.OnClickListener {
    final NotifyAdapter adapter;
    final NotifyBean notifyBean;
    final PostBean postBean;
    final UserBean userBean;
    /**
     * Adapter position captured at bind time; it is not updated if items are later inserted or
     * removed above this row.
     */
    final int position;

    NotifyClickListener(NotifyAdapter adapter, NotifyBean notifyBean, PostBean postBean, UserBean userBean, int position) {
        this.adapter = adapter;
        this.notifyBean = notifyBean;
        this.postBean = postBean;
        this.userBean = userBean;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new NotifyClickEvent(notifyBean, postBean, userBean, position));
    }
}
