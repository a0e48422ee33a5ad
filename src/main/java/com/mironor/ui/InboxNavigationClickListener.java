/*
 * A navigation listener for InboxDetailActivity that leaves through exitWithAnimation rather than
 * finishing directly.
 */
package com.mironor.ui;

import android.view.View;

/**
 * The navigation button also leaves the screen with the exit animation.
 */
final class InboxNavigationClickListener implements View.OnClickListener {
  final InboxDetailActivity activity;

  InboxNavigationClickListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.exitWithAnimation();
  }
}
