/*
 * A click listener that only forwards to the activity's showAttachOptionsDialog, and keeps the
 * activity for as long as the listener lives.
 */
package com.mironor.ui;

import android.view.View;

/**
 * The attach button asks where the image to send comes from.
 */
final class InboxAttachClickListener implements View.OnClickListener {
  final InboxDetailActivity activity;

  InboxAttachClickListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.showAttachOptionsDialog();
  }
}
