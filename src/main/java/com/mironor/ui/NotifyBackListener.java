/*
 * Click listener holding the NotifyActivity it closes; any click calls finish on it.
 */
package com.mironor.ui;

import android.view.View;

/**
 * The navigation button closes the notification list.
 */
final class NotifyBackListener implements View.OnClickListener {
  final NotifyActivity activity;

  NotifyBackListener(NotifyActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.finish();
  }
}
