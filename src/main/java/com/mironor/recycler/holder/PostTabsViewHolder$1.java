package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;

public final class PostTabsViewHolder$1 implements View.OnClickListener {
    final PostTabsViewHolder holder;
    final UserBean userBean;

    public PostTabsViewHolder$1(PostTabsViewHolder holder, UserBean userBean) {
        this.holder = holder;
        this.userBean = userBean;    
    }

    @Override
    public final void onClick(View v) {
        // Read at click time because the row may have scrolled. For example, {0, 840} means the
        // tab starts at the left edge, 840 px down.
        final int[] location = new int[2];
        holder.leftTab.getLocationOnScreen(location);
        BusProvider.getBus().post(new ShowInboxFromPostEvent(userBean, location));
    }
}
