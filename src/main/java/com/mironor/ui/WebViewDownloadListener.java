/*
 * Download hook for a WebView that never downloads anything itself. It starts an ACTION_VIEW
 * intent for the URL from WebViewActivity and ignores the agent, disposition, MIME type and
 * length.
 */
package com.mironor.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A link that the page would download is handed to the system, which opens it in an app that can
 * take it (the browser or a download manager).
 */
final class WebViewDownloadListener implements DownloadListener {
  final WebViewActivity activity;

  WebViewDownloadListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
