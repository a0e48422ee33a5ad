/*
 * Handles item taps for lists filled by DialogListBuilder.setItems: it passes the tapped position
 * and the builder's dialog to an optional DialogInterface listener, then dismisses that dialog.
 */
package com.mironor.view.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class DialogListItemClickListener implements AdapterView.OnItemClickListener {
	final DialogListBuilder builder;
	final DialogInterface.OnClickListener listener;

	DialogListItemClickListener(DialogListBuilder dialogListBuilder,
			DialogInterface.OnClickListener onClickListener) {
		builder = dialogListBuilder;
		listener = onClickListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long itemId) {
		if (listener != null) {
			listener.onClick(builder.dialog, position);
		}
		// The dialog is dismissed whether or not a listener exists.
		builder.dialog.dismiss();
	}
}
