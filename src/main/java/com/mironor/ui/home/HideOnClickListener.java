/*
 * Click listener that sets whichever view was clicked to GONE, so one instance can serve several
 * views.
 */
package com.mironor.ui.home;

import android.view.View;

/**
 * Hides the guide view that was tapped.
 */
final class HideOnClickListener implements View.OnClickListener {

    final CameraFragment fragment;

    HideOnClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
    }
}
