package com.mironor.ui;

import android.view.View;

/**
 * Close handler that finishes the web view activity whatever the page history.
 */
final class WebViewCloseListener implements View.OnClickListener {
  final WebViewActivity activity;

  WebViewCloseListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.finish();
  }
}
