/*
 * Dialog click listener that passes the helper's current number picker value to the helper's
 * listener through onAgeConfirmed, and does nothing when no listener is set.
 */
package com.mironor.view.dialog;

import android.content.DialogInterface;

final class NumberPickerClickListener implements DialogInterface.OnClickListener {
	final NumberPickerDialogHelper helper;
	NumberPickerClickListener(NumberPickerDialogHelper helper) {
		this.helper = helper;
	}
	public final void onClick(DialogInterface dialog, int which) {
		if(helper.listener!=null){
			helper.listener.onAgeConfirmed(helper.numberPicker.getValue());
		}
	}
}
