/*
 * Close handler that finishes the settings activity.
 */
package com.mironor.ui;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
  final SettingActivity activity;

  SettingCloseListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.finish();
  }
}
