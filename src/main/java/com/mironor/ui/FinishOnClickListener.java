/*
 * Closes ProfileSettingActivity with ActivityCompat.finishAfterTransition, which plays the exit
 * transition where supported and otherwise just finishes.
 */
package com.mironor.ui;

import android.support.v4.app.ActivityCompat;
import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;

    FinishOnClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
