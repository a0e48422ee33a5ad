package com.mironor.ui;

import android.view.KeyEvent;
import android.view.View;

/** Handle the back key. */
final class WebViewBackKeyListener implements View.OnKeyListener {
  final WebViewActivity activity;

  WebViewBackKeyListener(WebViewActivity activity) {
    this.activity = activity;
  }

  /**
   * Consumes only the back key-down while the page has history, stepping back one page; otherwise
   * it returns false so the event goes on to default handling.
   */
  @Override public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
        && activity.webView.canGoBack()) {
      activity.webView.goBack();
      return true;
    }
    return false;
  }
}
