/*
 * Caps the registration nickname field at 10 characters. Any extra text is cut off and a long
 * toast tells the user.
 */
package com.mironor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mironor.R;
import com.mironor.tools.Toaster;

final class RegisterNicknameWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterNicknameWatcher(RegisterActivity activity) {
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
            if (currentText.length() > 10) {
                currentText = currentText.substring(0, 10);
                // setText fires afterTextChanged again, but the text is then exactly 10 characters
                // long, so the second pass changes nothing. For example, 12 typed characters
                // become the first 10.
                activity.nameEdit.setText(currentText);
                // Puts the cursor back at the end, because setText has replaced the whole content.
                activity.nameEdit.setSelection(currentText.length());

                Toaster.showLong(R.string.nickname_too_long);
            }
        }
    }
}
