/*
 * Page client for the web view screen. It routes link navigation and shows the progress bar while
 * a page loads; on finish it hides the bar, focuses the web view and puts the page title in the
 * toolbar.
 */
package com.mironor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewPageClient extends WebViewClient {
  final WebViewActivity activity;

  WebViewPageClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    if (url.startsWith("xiu://")) {
      SchemeActivity.start(activity, url);
    }
    else {
      view.loadUrl(WebViewActivity.buildUrl(url));
    }
    return true; // Do not load
  }

  @Override public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    activity.progressBar.setVisibility(View.VISIBLE);
  }

  @Override public final void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    activity.webView.requestFocus();
    activity.progressBar.setVisibility(View.GONE);
    activity.toolbar.setTitle(view.getTitle());
  }

  @Override public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
   // Any certificate error cancels the load.
   handler.cancel();
  }
}
