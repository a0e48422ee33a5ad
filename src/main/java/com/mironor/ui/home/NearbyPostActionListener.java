/*
 * Listener run when a post action animation ends; it moves the nearby adapter's PostViewPager to
 * the next page.
 */
package com.mironor.ui.home;

import com.mironor.ui.post.PostEventImpl;
import com.mironor.view.widget.PostViewPager;

/**
 * Runs after the ignore animation ends: the nearby pager moves on to the next post.
 */
final class NearbyPostActionListener implements PostEventImpl.ActionAnimatorListener {

    final NearbyFragment fragment;

    NearbyPostActionListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionAnimationEnd() {
        PostViewPager pager = fragment.getNearbyAdapter().getPostViewPager();
        // The adapter may have no pager yet, in which case nothing moves.
        if (pager != null) {
            pager.scrollToNextPage();
        }
    }
}
