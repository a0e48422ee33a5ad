/*
 * Posts a HomeSwipeEvent tagged "swipe_to_discovery" on the bus from BusProvider each time the
 * guide tip it listens to is dismissed.
 */
package com.mironor.ui.home;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.HomeSwipeEvent;
import com.mironor.view.dialog.GuideTipDialog;

/**
 * Closing the discovery guide takes the user to the discovery page.
 */
final class SwipeToDiscoveryListener implements GuideTipDialog.GuideTipListener {

    final CameraFragment fragment;

    SwipeToDiscoveryListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuideDismiss() {
        // Every dismissal posts a fresh event, and the listener keeps no state between dismissals.
        BusProvider.getBus().post(new HomeSwipeEvent("swipe_to_discovery"));
    }
}
