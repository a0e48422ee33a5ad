/*
 * Toolbar navigation handler that closes the image-selection screen through
 * ActivityCompat.finishAfterTransition, so a return transition can play first where supported.
 */
package com.mironor.ui.message;

import android.support.v4.app.ActivityCompat;
import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final MessageSelectImageActivity activity;

    FinishOnClickListener(MessageSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
