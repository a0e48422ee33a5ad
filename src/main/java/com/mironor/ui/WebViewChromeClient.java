/*
 * Chrome client for the web view screen. It copies page load progress into the activity's progress
 * bar and replaces the page's JavaScript alert and confirm boxes with app dialogs whose buttons
 * resolve the JsResult.
 */
package com.mironor.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mironor.view.dialog.DialogBuilder;

final class WebViewChromeClient extends WebChromeClient {
  final WebViewActivity activity;

  WebViewChromeClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onProgressChanged(final WebView webView, final int newProgress) {
    super.onProgressChanged(webView, newProgress);
    activity.progressBar.setProgress(newProgress);
  }

  @Override public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
    new DialogBuilder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
        .setNotCancelable()
        .dialog.show();
    // Returning true tells the WebView the dialog is handled here; the dialog is made not
    // cancelable, which leaves a button as the way to resolve the JsResult.
    return true;
  }

  @Override public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
    new DialogBuilder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
        .setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
        .setNotCancelable()
        .dialog.show();
    // Returning true hands the confirm to this dialog, whose OK and Cancel buttons map to confirm
    // and cancel on the JsResult.
    return true;
  }
}
