/*
 * WebView with horizontal scrollbars and focus turned off. Outside the layout editor, it enables
 * JavaScript, lets scripts open windows and disables database storage.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DiscoveryWebView extends WebView {

	public DiscoveryWebView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		if(!isInEditMode()){
			WebSettings settings = getSettings();
			settings.setDatabaseEnabled(false); // turn off db
			settings.setJavaScriptEnabled(true); // turn on js
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
		}
	}
}
