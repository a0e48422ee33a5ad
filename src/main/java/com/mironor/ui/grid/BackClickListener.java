/*
 * Closes the profile screen on a toolbar navigation click through
 * ActivityCompat.finishAfterTransition, which lets an exit transition run where the platform
 * supports it.
 */
package com.mironor.ui.grid;

import android.support.v4.app.ActivityCompat;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    BackClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
