package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowProfileEvent;

/**
 * A click posts a ShowProfileEvent for the user captured when the listener was made.
 */
public final class PostMapViewHolder$2 implements View.OnClickListener {
    final PostMapViewHolder holder;
    final UserBean userBean;

    public PostMapViewHolder$2(PostMapViewHolder holder, UserBean userBean) {
        this.holder = holder;
        this.userBean = userBean;    
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new ShowProfileEvent(userBean));
    }
}
