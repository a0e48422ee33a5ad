/*
 * Cancel handler for a page's JavaScript confirm dialog; cancelling the JsResult makes the page's
 * confirm() call return false.
 */
package com.mironor.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
  final WebViewChromeClient chromeClient;
  final JsResult            result;

  JsConfirmCancelListener(WebViewChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override public final void onClick(final DialogInterface dialog, final int which) {
    result.cancel();
  }
}
