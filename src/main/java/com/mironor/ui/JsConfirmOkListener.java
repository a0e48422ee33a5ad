/*
 * OK handler for a page's JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm() call return true.
 */
package com.mironor.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
  final WebViewChromeClient chromeClient;
  final JsResult            result;

  JsConfirmOkListener(WebViewChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override public final void onClick(final DialogInterface dialog, final int which) {
    result.confirm();
  }
}
