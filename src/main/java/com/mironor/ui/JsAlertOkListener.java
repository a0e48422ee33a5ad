/*
 * OK handler for a page's JavaScript alert dialog; confirming the JsResult releases the page,
 * which waits until the result is confirmed or cancelled.
 */
package com.mironor.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
  final WebViewChromeClient chromeClient;
  final JsResult            result;

  JsAlertOkListener(WebViewChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override public final void onClick(final DialogInterface dialog, final int which) {
    result.confirm();
  }
}
