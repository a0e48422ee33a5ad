package com.mironor.view.dialog;

import android.content.DialogInterface;

public final class SignDialogHelper$SignItemClickListener
    implements DialogInterface.OnClickListener {

    final SignDialogHelper helper;

    public SignDialogHelper$SignItemClickListener(SignDialogHelper signDialogHelper) {
        helper = signDialogHelper;
    }

	@Override
	public final void onClick(DialogInterface dialog, int position) {
	    // The index reaches the listener unchanged; this listener does not dismiss the dialog.
	    if (helper.listener != null)
	    {
	        helper.listener.onSignSelected(position);
	    }
	}
}
