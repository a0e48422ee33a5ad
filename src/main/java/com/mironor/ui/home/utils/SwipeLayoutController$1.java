package com.mironor.ui.home.utils;

import android.view.View;

/**
 * Only closes the layout. Back stack updates come from the swipe listener callbacks.
 */
public final class SwipeLayoutController$1 implements View.OnClickListener {

    final SwipeLayoutController controller;

    public SwipeLayoutController$1(SwipeLayoutController c) {
        controller = c;
    }

    @Override
    public void onClick(View view) {
        // back to camera page
        controller.swipeLayout.close();
    }
}
