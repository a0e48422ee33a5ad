/*
 * Stores a confirmed height on ProfileSettingActivity, marks the profile changed and shows the
 * value with a cm suffix. An unchanged value is ignored.
 */
package com.mironor.ui;

import com.mironor.view.dialog.NumberPickerDialogHelper;

final class HeightConfirmListener implements NumberPickerDialogHelper.ConfirmAgeListener {

    final HeightPickerClickListener parent;

    HeightConfirmListener(HeightPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAgeConfirmed(int value) {
        if (value != parent.activity.height) {
            parent.activity.height = value;
            parent.activity.changed = true;
            parent.activity.heightView.setText(value + " cm");
        }
    }
}
