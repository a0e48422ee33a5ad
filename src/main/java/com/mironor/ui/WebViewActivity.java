/*
 * Shows a web page in a WebView that is added at runtime below the toolbar. The URL arrives as an
 * intent extra set by start, and an empty one finishes the activity. Before each load, the auth
 * ticket is written as a cookie for one fixed host, and any {token} placeholder in the URL is
 * replaced with the encoded ticket. A new intent reloads the same WebView, and onDestroy tears it
 * down.
 */
package com.mironor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.instances.AuthStore;
import com.mironor.network.ApiUrlHelper;
import com.mironor.tools.ViewUtil;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {

    /**
     * Launches the activity with url as its only extra. A null or empty url makes the activity
     * finish at once.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(INTENT_WEB_URL, url);
        activity.startActivity(intent);
    }

    private static final String INTENT_WEB_URL = "WebViewActivity.INTENT_WEB_URL";

    /**
     * The last URL requested. syncCookies reads it, so it must be assigned before that call.
     */
    private String url;
    WebView webView;
    ProgressBar progressBar;
    Toolbar toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        FrameLayout rootView = (FrameLayout) findViewById(R.id.root);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // A top margin equal to the toolbar height keeps the page from being drawn under the
        // toolbar.
        layoutParams.topMargin = ViewUtil.getToolbarHeight(this);
        // The WebView is built with the application context and inserted at child index 1 of the
        // root layout.
        webView = new WebView(App.getContext());
        rootView.addView(webView, 1, layoutParams);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        toolbar.setNavigationOnClickListener(new WebViewCloseListener(this));
        String url = getIntent().getStringExtra(INTENT_WEB_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            this.url = url;
            final WebSettings settings = webView.getSettings();
            settings.setDatabaseEnabled(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WebViewChromeClient(this));
            webView.setWebViewClient(new WebViewPageClient(this));
            webView.setDownloadListener(new WebViewDownloadListener(this));
            webView.setOnKeyListener(new WebViewBackKeyListener(this));

            // Cookies are written before loadUrl, so the first request already carries them.
            syncCookies();

            webView.loadUrl(buildUrl(url));
            webView.requestFocus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra(INTENT_WEB_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            this.url = url;

            syncCookies();

            webView.loadUrl(buildUrl(url));
            webView.requestFocus();
        }
    }


    @SuppressWarnings("deprecation")
    private void syncCookies() {
        // Only URLs that contain the fixed host get cookies. Any other URL leaves the cookie store
        // untouched.
        if (!TextUtils.isEmpty(url) && url.contains("webhost.example")) {
            String cookieValue = AuthStore.getInstance().getTicket();
            CookieSyncManager.createInstance(App.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (!TextUtils.isEmpty(cookieValue)) {
                try {
                    // The stored ticket is URL-decoded as UTF-8 before it becomes the token
                    // cookie. If decoding throws, the stack trace is printed and no cookie is set.
                    cookieValue = URLDecoder.decode(cookieValue, "UTF-8");
                    cookieManager.setCookie("webhost.example", "token=" + cookieValue + ";domain=webhost.example;path= /");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a ticket, session cookies are removed instead.
                cookieManager.removeSessionCookie();
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Replaces every {token} in url with the encoded ticket. Without a ticket the placeholder
     * stays as it is. For example, a url ending in ?t={token} with ticket abc becomes ?t=abc.
     */
    public static String buildUrl(String url) {
        String ticket = ApiUrlHelper.getEncodeTicket();
        if (!TextUtils.isEmpty(ticket)) {
            url = url.replace("{token}", ticket);
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 58 closes this activity as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 58) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item behaves like the back key.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The WebView's children are removed and the view is released and destroyed before the
        // reference is cleared and the superclass runs.
        webView.removeAllViews();
        ViewUtil.releaseWebView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
