package com.mironor.ui.home.utils;

import android.view.View;

import com.mironor.view.widget.swipelayout.SwipeLayout;

/**
 * The swipe listener pushes Self in onMove once this open starts moving the layout.
 */
public final class SwipeLayoutController$2 implements View.OnClickListener {

    final SwipeLayoutController controller;

    public SwipeLayoutController$2(SwipeLayoutController c) {
        controller = c;
    }

    @Override
    public void onClick(View view) {
        // swipe to self page
        controller.swipeLayout.open(SwipeLayout.DragEdge.Bottom);
    }
}
