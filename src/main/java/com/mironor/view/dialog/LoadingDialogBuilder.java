/*
 * Holds a loading fragment and builds its dialog: a FixableDialog in the dialog theme whose
 * content is the loading layout.
 */
package com.mironor.view.dialog;

import android.content.Context;

import com.mironor.R;

final class LoadingDialogBuilder {
	final LoadingDialogFragment fragment;
	final FixableDialog dialog;
	public LoadingDialogBuilder(LoadingDialogFragment fragment, Context context) {
		this.fragment = fragment;
        dialog = new FixableDialog(context, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_loading);
	}
}
