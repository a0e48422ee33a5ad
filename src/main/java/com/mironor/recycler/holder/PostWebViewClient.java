/*
 * Toggles the holder's map WebView from its own page callbacks: a finished load makes it visible
 * and a reported error makes it invisible. INVISIBLE still keeps the map's layout space, so the
 * header's size does not change either way.
 */
package com.mironor.recycler.holder;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the post header's map once its page has loaded, and hides it again on an error.
 */
final class PostWebViewClient extends WebViewClient {
    final PostHeaderViewHolder holder;

    PostWebViewClient(PostHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after the base class handling, on each finished page load of the view this client
        // is attached to.
        holder.mapWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        holder.mapWebView.setVisibility(View.INVISIBLE);
    }
}
