package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowProfileEvent;

/**
 * A click posts a ShowProfileEvent for the user captured at creation, so each bind needs a fresh
 * listener.
 */
public final class CommentViewHolder$1 implements View.OnClickListener {
    final CommentViewHolder holder;
    final UserBean userBean;

    public CommentViewHolder$1(CommentViewHolder holder, UserBean userBean) {
        this.holder = holder;
        this.userBean = userBean;    
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new ShowProfileEvent(userBean));
    }
}
