/*
 * Tapping the title leaves the inbox detail screen through the activity's exit animation.
 */
package com.mironor.ui;

import android.view.View;

final class InboxTitleClickListener implements View.OnClickListener {
  final InboxDetailActivity activity;

  InboxTitleClickListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    activity.exitWithAnimation();
  }
}
