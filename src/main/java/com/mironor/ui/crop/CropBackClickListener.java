/*
 * Toolbar back action that finishes the crop screen after any exit transition. It sets no result,
 * so the caller gets RESULT_CANCELED.
 */
package com.mironor.ui.crop;

import android.support.v4.app.ActivityCompat;
import android.view.View;

final class CropBackClickListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropBackClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
