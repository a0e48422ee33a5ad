package com.mironor.view.dialog;

import android.content.DialogInterface;

public final class SignDialogHelper$SignItemClickListener
    implements DialogInterface.OnClickListener {

    final SignDialogHelper helper;

    public SignDialogHelper$SignItemClickListener(SignDialogHelper signdialoghelper) {
        helper = signdialoghelper;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	    // The index reaches the listener unchanged; this listener does not dismiss the dialog.
	    if (helper.listener != null)
	    {
	        helper.listener.onSignSelected(i);
	    }
	}
}
