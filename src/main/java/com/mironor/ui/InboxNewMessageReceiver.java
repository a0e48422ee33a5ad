/*
 * Broadcast receiver that refreshes the open conversation when a push for a new message from its
 * partner arrives.
 */
package com.mironor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mironor.beans.PushBean;
import com.mironor.receivers.MiPushReceiver;
import com.mironor.tools.StringUtil;

final class InboxNewMessageReceiver extends BroadcastReceiver {
  final InboxDetailActivity activity;

  InboxNewMessageReceiver(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onReceive(Context context, Intent intent) {
    // Intents without extras carry no payload, so they are dropped.
    if (intent == null || intent.getExtras() == null) {
      return;
    }
    PushBean pushBean = MiPushReceiver.getPushBean(intent.getExtras().getString("payload_string"));
    // Acts only on type "message_new" with a param whose with_user_uuid matches the activity's
    // userUuid, so pushes for other conversations are ignored.
    if (pushBean != null && StringUtil.equalsNullSafe(pushBean.getType(), "message_new") && pushBean.getParam() != null) {
      String withUserUuid = pushBean.getParam().getWith_user_uuid();
      if (StringUtil.equalsNullSafe(activity.userUuid, withUserUuid)) {
        activity.loadLatestMessage();
      }
    }
  }
}
