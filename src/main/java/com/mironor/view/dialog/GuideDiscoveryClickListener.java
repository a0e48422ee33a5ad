/*
 * Click handler for the discovery guide: it dismisses the dialog first, then calls the listener's
 * onGuideDismiss, so the listener must be non-null.
 */
package com.mironor.view.dialog;

import android.view.View;

final class GuideDiscoveryClickListener implements View.OnClickListener {

    final GuideDiscoveryDialog dialog;
    final GuideTipDialog.GuideTipListener listener;

    GuideDiscoveryClickListener(GuideDiscoveryDialog guideDiscoveryDialog, GuideTipDialog.GuideTipListener listener) {
        dialog = guideDiscoveryDialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        listener.onGuideDismiss();
    }
}
