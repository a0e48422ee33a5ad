/*
 * Counts down 15 seconds in one-second ticks, then calls stopLocation on its LocationHelper.
 * Cancelling the timer before it runs out leaves location running.
 */
package com.mironor.tools;

import android.os.CountDownTimer;

final class LocationTimeoutTimer extends CountDownTimer {
    final LocationHelper locationHelper;

    public LocationTimeoutTimer(LocationHelper helper) {
        // 15000 ms in total, with a tick every 1000 ms; the ticks do nothing.
        super(15000, 1000);
        this.locationHelper = helper;
    }

    @Override
    public final void onFinish() {
        locationHelper.stopLocation();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
