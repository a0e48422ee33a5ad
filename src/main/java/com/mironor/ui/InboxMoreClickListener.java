package com.mironor.ui;

import android.view.View;

/**
 * The more button also leaves the screen with the exit animation.
 */
final class InboxMoreClickListener implements View.OnClickListener {
  final InboxDetailActivity activity;

  InboxMoreClickListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.exitWithAnimation();
  }
}
