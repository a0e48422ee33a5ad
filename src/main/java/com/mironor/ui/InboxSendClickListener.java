package com.mironor.ui;

import android.view.View;

/**
 * The send button sends the text in the input field.
 */
final class InboxSendClickListener implements View.OnClickListener {
  final InboxDetailActivity activity;

  InboxSendClickListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.sendText();
  }
}
