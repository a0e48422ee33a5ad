/*
 * Works like the discovery listener, but for the nearby page: every guide dismissal posts a
 * HomeSwipeEvent tagged "swipe_to_nearby" on the BusProvider bus.
 */
package com.mironor.ui.home;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.HomeSwipeEvent;
import com.mironor.view.dialog.GuideTipDialog;

/**
 * Closing the nearby guide takes the user to the nearby page.
 */
final class SwipeToNearbyListener implements GuideTipDialog.GuideTipListener {

    final CameraFragment fragment;

    SwipeToNearbyListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuideDismiss() {
        // The tag string is all the event carries from this listener.
        BusProvider.getBus().post(new HomeSwipeEvent("swipe_to_nearby"));
    }
}
