/*
 * Handles toolbar menu taps on ProfileSettingActivity, where the done action saves the settings.
 */
package com.mironor.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mironor.R;

final class ProfileMenuClickListener implements Toolbar.OnMenuItemClickListener {

    final ProfileSettingActivity activity;

    ProfileMenuClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                activity.saveSettings();
                break;
        }
        // Every item is reported as handled, including items that have no case here.
        return true;
    }
}
