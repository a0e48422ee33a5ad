/*
 * Opens the activity's shared number picker at the current age and sends the confirmed value to a
 * new AgeConfirmListener.
 */
package com.mironor.ui;

import android.view.View;

final class AgePickerClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;

    AgePickerClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.numberPickerHelper.showWithDefaults(activity, activity.age,
                new AgeConfirmListener(this));
    }
}
