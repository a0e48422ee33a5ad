package com.mironor.view.dialog;

public class SignDialogHelper {

	public DialogListBuilder listBuilder;

	/**
	 * Optional; SignDialogHelper$SignItemClickListener skips a null listener.
	 */
	public SignDialogHelper$ConfirmSignListener listener;

	public String[] items;
}
