/*
 * Opens the activity's shared number picker for weight, passing the current weight and a
 * WeightConfirmListener to receive the chosen value.
 */
package com.mironor.ui;

import android.view.View;

import com.mironor.R;
import com.mironor.view.dialog.NumberPickerDialogHelper;

final class WeightPickerClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;

    WeightPickerClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NumberPickerDialogHelper helper = activity.numberPickerHelper;
        int weight = activity.weight;
        // The picker is bounded to 40–100, with 50 as its default value and kg as its unit label.
        int minValue = 40;
        int maxValue = 100;
        int defaultValue = 50;
        String text = "kg";
        NumberPickerDialogHelper.ConfirmAgeListener confirmListener = new WeightConfirmListener(this);
        helper.show(activity, R.string.text_weight, weight, minValue, maxValue, defaultValue, text, confirmListener);
    }
}
