/*
 * Dialog click handler that exits the app through CheckUpdateUtil.exitApp for any button pressed.
 */
package com.mironor.tools;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener {
    final CheckUpdateUtil updateUtil;

    UpdateDismissListener(CheckUpdateUtil util) {
        this.updateUtil = util;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckUpdateUtil.exitApp();
    }
}
