/*
 * Click listener that calls finish on the MapActivity it holds, so any click on its view closes
 * that screen.
 */
package com.mironor.ui;

import android.view.View;

/**
 * Closes the map screen.
 */
final class MapBackListener implements View.OnClickListener {

    final MapActivity activity;

    MapBackListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
