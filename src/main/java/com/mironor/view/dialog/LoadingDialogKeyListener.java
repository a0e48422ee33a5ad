/*
 * Key listener for the loading dialog: the back key dismisses the owning fragment, allowing state
 * loss, and then calls the fragment's back listener if one is set.
 */
package com.mironor.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {
	final LoadingDialogFragment fragment;
	LoadingDialogKeyListener(LoadingDialogFragment fragment) {
		this.fragment = fragment;
	}
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	boolean handled = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	fragment.dismissAllowingStateLoss();
	    	handled = true;
	    	if (fragment.backListener != null)
	    		fragment.backListener.onLoadingBack();
    	}
    	// Other keys return false, so the dialog handles them as usual.
    	return handled;
    }
}
