/*
 * Click handler that only dismisses the forward-success guide dialog it was built with.
 */
package com.mironor.view.dialog;

import android.view.View;

final class GuideForwardSuccessClickListener implements View.OnClickListener {

    final GuideForwardSuccessDialog dialog;

    GuideForwardSuccessClickListener(GuideForwardSuccessDialog guideForwardSuccessDialog) {
        dialog = guideForwardSuccessDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
