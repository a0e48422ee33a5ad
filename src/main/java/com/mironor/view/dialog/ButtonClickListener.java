/*
 * Handles a click on a DialogBuilder button: it calls the optional listener with the builder's
 * dialog and the button's which code, then dismisses that dialog.
 */
package com.mironor.view.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final DialogInterface.OnClickListener listener;
	final int which;
	final boolean dismissOnClick;

	ButtonClickListener(DialogBuilder dialogBuilder,
			DialogInterface.OnClickListener onClickListener,
			int which) {
		builder = dialogBuilder;
		listener = onClickListener;
		this.which = which;
		// The only constructor sets this to true, so every click ends by dismissing the dialog.
		dismissOnClick = true;
	}

	@Override
	public final void onClick(View view) {
		if (listener != null) {
			listener.onClick(builder.dialog, which);
		}
		if (dismissOnClick) {
			builder.dialog.dismiss();
		}
	}
}
