/*
 * Click handler for GuideTipDialog's guide_discuss view: it dismisses the dialog, then notifies
 * the listener if one is set. Dismissing does not trigger the cancel listener, so the listener is
 * notified only once.
 */
package com.mironor.view.dialog;

import android.view.View;

final class GuideTipClickListener implements View.OnClickListener {
    final GuideTipDialog dialog;

    GuideTipClickListener(GuideTipDialog guideTipdialog) {
        dialog = guideTipdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null)
        {
            dialog.listener.onGuideDismiss();
        }
    }
}
