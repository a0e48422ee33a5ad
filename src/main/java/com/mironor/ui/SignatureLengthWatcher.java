/*
 * Caps the profile signature field at 70 characters. Any extra text is cut off and a long toast
 * tells the user.
 */
package com.mironor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mironor.R;
import com.mironor.tools.Toaster;

final class SignatureLengthWatcher implements TextWatcher {

    final ProfileSettingActivity activity;

    SignatureLengthWatcher(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String currentText = s.toString();

        if (!TextUtils.isEmpty(currentText)) {
            if (currentText.length() > 70) {
                currentText = currentText.substring(0, 70);
                // setText fires afterTextChanged again, but the text is then exactly 70 characters
                // long, so the second pass changes nothing. For example, pasting 85 characters
                // keeps the first 70.
                activity.descriptionInput.setText(currentText);
                // Puts the cursor back at the end, because setText has replaced the whole content.
                activity.descriptionInput.setSelection(currentText.length());
                Toaster.showLong(R.string.signature_too_long);
            }
        }
    }
}
