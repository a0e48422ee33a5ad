/*
 * On cancel, dismisses the dialog interface and then notifies the PublishDialog's dismiss
 * listener, so a cancel is reported the same way as a dismiss.
 */
package com.mironor.ui.home;

import android.content.DialogInterface;

final class PublishDialogCancelListener implements DialogInterface.OnCancelListener {

    final PublishDialog dialog;

    PublishDialogCancelListener(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialog.dismissListener.onDismiss();
    }
}
