/*
 * Opens the activity's shared number picker for height, passing the current height and a
 * HeightConfirmListener to receive the chosen value.
 */
package com.mironor.ui;

import android.view.View;

import com.mironor.R;
import com.mironor.view.dialog.NumberPickerDialogHelper;

final class HeightPickerClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;

    HeightPickerClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NumberPickerDialogHelper helper = activity.numberPickerHelper;
        int height = activity.height;
        // The picker is bounded to 140–200, with 160 as its default value and cm as its unit
        // label.
        int minValue = 140;
        int maxValue = 200;
        int defaultValue = 160;
        String text = "cm";
        NumberPickerDialogHelper.ConfirmAgeListener confirmListener = new HeightConfirmListener(this);
        helper.show(activity, R.string.text_height, height, minValue, maxValue, defaultValue, text, confirmListener);
    }
}
