/*
 * Gesture listener for a PostViewPager: each confirmed single tap calls the pager's
 * itemClickListener when one is set, and always returns true so the tap counts as consumed.
 */
package com.mironor.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PostPagerTapListener extends GestureDetector.SimpleOnGestureListener {

    final PostViewPager pager;

    PostPagerTapListener(PostViewPager pager) {
        super();

        this.pager = pager;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (pager.itemClickListener != null) {
            pager.itemClickListener.onPagerItemClick();
        }

        return true;
    }

}
