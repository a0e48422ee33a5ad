/*
 * Dialog click handler that stores the current time in milliseconds under ignore_update_timestamp,
 * whichever button or dialog fires it.
 */
package com.mironor.tools;

import android.content.DialogInterface;

import com.mironor.instances.Preferences;

final class IgnoreUpdateListener implements DialogInterface.OnClickListener {
    final CheckUpdateUtil updateUtil;

    IgnoreUpdateListener(CheckUpdateUtil util) {
        this.updateUtil = util;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Preferences.getInstance().putLong("ignore_update_timestamp", System.currentTimeMillis());
    }
}
