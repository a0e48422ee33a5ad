/*
 * A Toolbar.OnMenuItemClickListener for the inbox list activity.
 */
package com.mironor.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Menu of the inbox list toolbar (R.menu.fragment_inbox). It holds no item that the list handles,
 * so every click is left to the toolbar.
 */
final class InboxListMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
  final InboxListActivity activity;

  InboxListMenuItemClickListener(InboxListActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean onMenuItemClick(MenuItem item) {
    // Returning false reports the click as not consumed.
    return false;
  }
}
