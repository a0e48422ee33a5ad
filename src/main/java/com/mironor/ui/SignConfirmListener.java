/*
 * Records the sign picked in the sign dialog on ProfileSettingActivity, marks the profile changed
 * and shows the sign's name.
 */
package com.mironor.ui;

import com.mironor.view.dialog.SignDialogHelper;

final class SignConfirmListener implements SignDialogHelper.ConfirmSignListener {

    final SignDialogClickListener parent;

    SignConfirmListener(SignDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSignSelected(int which) {
        // zero based to sign
        parent.activity.sign = which + 1;
        parent.activity.changed = true;
        // signNames is indexed with the zero-based position, not with the stored sign.
        parent.activity.signView.setText(parent.activity.signNames[which]);
    }
}
