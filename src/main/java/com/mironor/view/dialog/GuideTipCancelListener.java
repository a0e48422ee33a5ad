/*
 * Cancel handler for GuideTipDialog: when that dialog is cancelled, for example by the back key,
 * it notifies the dialog's listener if one was given.
 */
package com.mironor.view.dialog;

import android.content.DialogInterface;

final class GuideTipCancelListener implements DialogInterface.OnCancelListener {
    final GuideTipDialog dialog;

    GuideTipCancelListener(GuideTipDialog guideTipDialog) {
        dialog = guideTipDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (dialog.listener != null) {
            dialog.listener.onGuideDismiss();
        }
    }
}
