/*
 * WebView client for the map row: the holder's web view becomes visible when a page finishes
 * loading and invisible when a load error is reported.
 */
package com.mironor.recycler.holder;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PostMapWebViewClient extends WebViewClient {
    final PostMapViewHolder holder;

    PostMapWebViewClient(PostMapViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        holder.getPostMapWebView().setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // INVISIBLE keeps the view's space in the layout, so the row does not change size when the
        // map fails.
        holder.getPostMapWebView().setVisibility(View.INVISIBLE);
    }
}
