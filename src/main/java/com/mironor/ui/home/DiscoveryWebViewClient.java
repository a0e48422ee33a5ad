package com.mironor.ui.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mironor.ui.SchemeActivity;

/**
 * Links of the app (xiu://) on the discovery page open its screens; the others load in place.
 */
final class DiscoveryWebViewClient extends WebViewClient {

    final DiscoveryFragment fragment;

    DiscoveryWebViewClient(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the fragment is detached, an app link is not intercepted and falls through to the
        // WebView.
        if (url.startsWith("xiu://") && fragment.getActivity() != null) {
            SchemeActivity.start(fragment.getActivity(), url);
            return true;
        }
        return false;
    }
}
