package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.beans.PostBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowMapEvent;

/**
 * A click posts a ShowMapEvent for the post captured when the listener was made.
 */
public final class PostMapViewHolder$3 implements View.OnClickListener {
    final PostMapViewHolder holder;
    final PostBean postBean;

    public PostMapViewHolder$3(PostMapViewHolder holder, PostBean postBean) {
        this.holder = holder;
        this.postBean = postBean;    
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new ShowMapEvent(postBean));
    }
}
