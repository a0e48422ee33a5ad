/*
 * Passes the age confirmed in the number picker straight to RegisterActivity.setAge, without
 * comparing it to the current value.
 */
package com.mironor.ui;

import com.mironor.view.dialog.NumberPickerDialogHelper;

final class RegisterAgeConfirmListener implements NumberPickerDialogHelper.ConfirmAgeListener {

    final RegisterActivity activity;

    RegisterAgeConfirmListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgeConfirmed(int value) {
        activity.setAge(value);
    }
}
