package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowProfileEvent;

/**
 * A click posts a ShowProfileEvent for the user captured when the listener was made.
 */
public final class NotifyViewHolder$1 implements View.OnClickListener {
    final NotifyViewHolder holder;
    final UserBean userBean;

    public NotifyViewHolder$1(NotifyViewHolder holder, UserBean userBean) {
        this.holder = holder;
        this.userBean = userBean;    
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new ShowProfileEvent(userBean));
    }
}
