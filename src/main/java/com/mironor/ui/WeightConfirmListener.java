/*
 * Stores a confirmed weight on ProfileSettingActivity, marks the profile changed and shows the
 * value with a kg suffix. An unchanged value is ignored.
 */
package com.mironor.ui;

import com.mironor.view.dialog.NumberPickerDialogHelper;

final class WeightConfirmListener implements NumberPickerDialogHelper.ConfirmAgeListener {

    final WeightPickerClickListener parent;

    WeightConfirmListener(WeightPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAgeConfirmed(int value) {
        if (value != parent.activity.weight) {
            parent.activity.weight = value;
            parent.activity.changed = true;
            parent.activity.weightView.setText(value + " kg");
        }
    }
}
