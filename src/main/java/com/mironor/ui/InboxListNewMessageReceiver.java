/*
 * A receiver that ignores the intent's contents and gives the adapter a fresh lazy list from the
 * activity's query. onReceive runs on the main thread by default, so the adapter is changed
 * directly.
 */
package com.mironor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Requeries the conversation list when MessageService has stored new messages.
 */
final class InboxListNewMessageReceiver extends BroadcastReceiver {
  final InboxListActivity activity;

  InboxListNewMessageReceiver(InboxListActivity activity) {
    this.activity = activity;
  }

  @Override public final void onReceive(Context context, Intent intent) {
    activity.getInboxAdapter().replaceList(activity.getInboxQuery().listLazy());
  }
}
