/*
 * Pager tap handler that posts an empty PostImageShowEvent, the same event a single post image
 * sends, so subscribers cannot tell the two sources apart.
 */
package com.mironor.recycler.holder;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.PostImageShowEvent;
import com.mironor.view.widget.PostViewPager;

final class PostViewPagerItemClickListener implements PostViewPager.OnPagerItemClickListener {
    final PostViewPagerHolder holder;

    PostViewPagerItemClickListener(PostViewPagerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPagerItemClick() {
        BusProvider.getBus().post(new PostImageShowEvent());
    }
}
