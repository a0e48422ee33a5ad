/*
 * Shows the discovery page inside a WebView under a toolbar whose menu is handled by a separate
 * listener. The WebView is created in code and placed below the status-bar height, then it loads a
 * URL built from an API path, and it is torn down and dropped when the view is destroyed.
 */
package com.mironor.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mironor.App;
import com.mironor.R;
import com.mironor.network.ApiUrlHelper;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.view.widget.DiscoveryWebView;

public class DiscoveryFragment extends Fragment {

    DiscoveryWebView webView;
    Toolbar toolbar;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        String url = ApiUrlHelper.buildUrl("v2/discovery/android", false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_discovery);
        toolbar.setOnMenuItemClickListener(new DiscoveryMenuListener(this));

        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.container);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the status-bar height, so the page starts below the status bar.
        params.topMargin = ViewUtil.getStatusBarHeight(getActivity());

        // The WebView uses the application context rather than the activity.
        webView = new DiscoveryWebView(App.getContext());
        if (CommonUtil.isLollipopOrLater()) {
            // On Lollipop and later the WebView is set to a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        frameLayout.addView(webView, params);

        webView.setWebViewClient(new DiscoveryWebViewClient(this));
        webView.loadUrl(url);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Teardown runs in order: hide the view, remove its children, release it through ViewUtil,
        // destroy it, then null the field so the destroyed instance is not kept.
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        ViewUtil.releaseWebView(webView);
        webView.destroy();
        webView = null;
    }
}
