/*
 * Holds a list builder, the item strings and an optional ConfirmSignListener.
 * SignItemClickListener turns a DialogInterface item click into an onSignSelected call with the
 * same position.
 */
package com.mironor.view.dialog;

import android.content.DialogInterface;

public class SignDialogHelper {

	public DialogListBuilder listBuilder;

	/**
	 * Optional; SignItemClickListener skips a null listener.
	 */
	public ConfirmSignListener listener;

	public String[] items;

	public interface ConfirmSignListener {

		void onSignSelected(int position);
	}

	public static final class SignItemClickListener
		implements DialogInterface.OnClickListener {

		final SignDialogHelper helper;

		public SignItemClickListener(SignDialogHelper signDialogHelper) {
			helper = signDialogHelper;
		}

		@Override
		public final void onClick(DialogInterface dialog, int position) {
			if (helper.listener != null)
			{
				helper.listener.onSignSelected(position);
			}
		}
	}
}
