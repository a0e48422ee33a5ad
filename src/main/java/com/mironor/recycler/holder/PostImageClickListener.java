/*
 * Click handler for a post image that posts an empty PostImageShowEvent to the shared bus. The
 * event says only that an image was tapped, not which image.
 */
package com.mironor.recycler.holder;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.PostImageShowEvent;

final class PostImageClickListener implements View.OnClickListener {
    final PostImageViewHolder holder;

    PostImageClickListener(PostImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new PostImageShowEvent());
    }
}
