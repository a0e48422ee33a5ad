/*
 * Click handler on the settings screen that forwards the click to a_2.b with the settings
 * activity.
 */
package com.mironor.ui;

import android.view.View;

import com.qihoo.gamead.a_2;

final class SettingAdClickListener implements View.OnClickListener {
  final SettingActivity activity;

  SettingAdClickListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    a_2.b(activity);
  }
}
