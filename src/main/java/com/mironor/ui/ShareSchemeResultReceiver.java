/*
 * Closes the share screen when its result broadcast arrives, first opening the next scheme URL
 * when the share succeeded and one is set.
 */
package com.mironor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ShareSchemeResultReceiver extends BroadcastReceiver {
  final ShareSchemeActivity activity;

  ShareSchemeResultReceiver(ShareSchemeActivity activity) {
    this.activity = activity;
  }

  @Override public final void onReceive(Context context, Intent intent) {
    if (intent != null && intent.getBooleanExtra("share_scheme_success", false)
        && !TextUtils.isEmpty(activity.nextUrl)) {
      SchemeActivity.start(activity, activity.nextUrl);
    }
    // Finishes in every case, including a null intent or a failed share.
    activity.finish();
  }
}
