/*
 * Applies the age chosen in the number picker to ProfileSettingActivity, which it reaches through
 * the AgePickerClickListener that created it.
 */
package com.mironor.ui;

import com.mironor.App;
import com.mironor.R;
import com.mironor.view.dialog.NumberPickerDialogHelper;

final class AgeConfirmListener implements NumberPickerDialogHelper.ConfirmAgeListener {

    final AgePickerClickListener parent;

    AgeConfirmListener(AgePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAgeConfirmed(int age) {
        // An unchanged age is ignored, so confirming the same value does not mark the profile as
        // changed.
        if (age != parent.activity.age) {
            parent.activity.age = age;
            parent.activity.changed = true;
            parent.activity.ageView.setText(String.format(App.getContext().getString(R.string.text_age_value), age));
        }
    }
}
