/*
 * A navigation listener that finishes the owning InboxListActivity and does nothing else.
 */
package com.mironor.ui;

import android.view.View;

/**
 * The navigation button closes the inbox list.
 */
final class InboxListNavigationClickListener implements View.OnClickListener {
  final InboxListActivity activity;

  InboxListNavigationClickListener(InboxListActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.finish();
  }
}
