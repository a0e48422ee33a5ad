/*
 * Any broadcast it receives, whatever the intent's action or extras, makes the self fragment
 * refresh its unread counts.
 */
package com.mironor.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SelfRefreshReceiver extends BroadcastReceiver {

    final SelfFragment fragment;

    SelfRefreshReceiver(SelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshUnreadCounts();
    }
}
