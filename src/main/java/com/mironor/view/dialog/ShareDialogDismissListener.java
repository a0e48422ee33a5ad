/*
 * Click listener that dismisses the given ShareDialog, whichever view was clicked.
 */
package com.mironor.view.dialog;

import android.view.View;

final class ShareDialogDismissListener implements View.OnClickListener {
	final ShareDialog dialog;
	ShareDialogDismissListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
