/*
 * Gesture listener for a PostMapWebView: each confirmed single tap calls the view's
 * mapClickListener with the view when one is set, and always reports the tap as consumed.
 */
package com.mironor.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PostMapTapListener extends GestureDetector.SimpleOnGestureListener {

    final PostMapWebView view;

    PostMapTapListener(PostMapWebView view) {
        super();

        this.view = view;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.mapClickListener != null) {
            view.mapClickListener.onClick(view);
        }
        return true;
    }

}
