/*
 * Click handler for the nearby guide: it dismisses the dialog, then calls onGuideDismiss on the
 * listener, which must not be null.
 */
package com.mironor.view.dialog;

import android.view.View;

final class GuideNearbyClickListener implements View.OnClickListener {

    final GuideNearbyDialog dialog;
    final GuideTipDialog.GuideTipListener listener;

    GuideNearbyClickListener(GuideNearbyDialog guideNearbyDialog, GuideTipDialog.GuideTipListener listener) {
        dialog = guideNearbyDialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        listener.onGuideDismiss();
    }
}
