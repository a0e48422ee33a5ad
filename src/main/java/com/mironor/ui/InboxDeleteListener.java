/*
 * Dialog click handler that deletes one inbox message through its detail activity when the first
 * dialog item is chosen.
 */
package com.mironor.ui;

import android.content.DialogInterface;

import greendao.GreenMessage;

final class InboxDeleteListener implements DialogInterface.OnClickListener {
  final InboxDetailActivity activity;
  final GreenMessage message;

  InboxDeleteListener(InboxDetailActivity activity, GreenMessage message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only index 0 acts; any other value, such as a negative button's index, is ignored.
    switch (which) {
      case 0:
        activity.deleteMessage(message);
        break;
    }
  }
}
