/*
 * Click listener that posts a HomeBackEvent for the Nearby stack on the shared bus. It acts on no
 * view or fragment directly and leaves navigation to the bus subscribers.
 */
package com.mironor.ui.home;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.HomeBackEvent;
import com.mironor.ui.home.utils.HomeBackStack;

/**
 * The nearby page's back arrow returns to the camera.
 */
final class NearbyClickListener implements View.OnClickListener {

    final NearbyFragment fragment;

    NearbyClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BusProvider.getBus().post(new HomeBackEvent(HomeBackStack.StackName.Nearby));
    }
}
