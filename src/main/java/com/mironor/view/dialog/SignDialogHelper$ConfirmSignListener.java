package com.mironor.view.dialog;

public interface SignDialogHelper$ConfirmSignListener {

	/**
	 * position is the tapped list index.
	 */
	void onSignSelected(int position);
}
