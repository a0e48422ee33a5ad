/*
 * Configures the post image pager once, when the holder is created. The container may draw
 * children outside their bounds, pages are spaced by the view_pager_margin dimension, the
 * overscroll effect is off, and three offscreen pages are requested. Taps on a page are routed to
 * PostViewPagerItemClickListener.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.mironor.R;
import com.mironor.tools.ViewUtil;
import com.mironor.view.widget.PostViewPager;

public class PostViewPagerHolder extends RecyclerView.ViewHolder {
    private final FrameLayout pagerContainer;
    public final PostViewPager pager;

    public PostViewPagerHolder(View itemView) {
        super(itemView);
        pagerContainer = (FrameLayout) itemView.findViewById(R.id.pager_container);
        // With clipping off, pager content that extends past the pager's own bounds can still be
        // drawn inside the container.
        pagerContainer.setClipChildren(false);
        pager = (PostViewPager) itemView.findViewById(R.id.pager);
        pager.setPageMargin(ViewUtil.getDimensionPixelSize(itemView.getContext(), R.dimen.view_pager_margin));
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.setOffscreenPageLimit(3);
        pager.setOnPagerItemClickListener(new PostViewPagerItemClickListener(this));
    }

    public PostViewPager getPostViewPager() {
        return pager;
    }

    public FrameLayout getPagerContainer() {
        return pagerContainer;
    }
}
