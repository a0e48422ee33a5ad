/*
 * WebView for a post's map. It records the last URL passed to loadUrl and sends every touch to a
 * gesture detector built with PostMapTapListener instead of the page. Scrollbars and focus are
 * off. Outside edit mode, JavaScript is on and database storage is off.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PostMapWebView extends WebView {

	private GestureDetector gestureDetector;
	/**
	 * Stays null until setMapClickListener is called.
	 */
	View.OnClickListener mapClickListener;
	private String mapUrl;
	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapClickListener(View.OnClickListener mapClickListener) {
		this.mapClickListener = mapClickListener;
	}

	public PostMapWebView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setClickable(true);
		setFocusable(false);
		setFocusableInTouchMode(false);
		this.gestureDetector = new GestureDetector(getContext(), new PostMapTapListener(this));
		if(!isInEditMode()){
			WebSettings settings = getSettings();
			settings.setDatabaseEnabled(false); // turn off db
			settings.setJavaScriptEnabled(true); // turn on js
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
		}
	}

	/**
	 * Touches go only to the gesture detector and super.onTouchEvent is never called, so the page
	 * cannot be scrolled or clicked by touch. Returning true keeps the rest of each gesture coming
	 * here.
	 */
	public boolean onTouchEvent(MotionEvent motionevent) {
		gestureDetector.onTouchEvent(motionevent);
		return true;
	}

	public void loadUrl(String url) {
		// The URL is recorded before loading, so getMapUrl reflects the latest loadUrl call. Other
		// load methods do not update it.
		mapUrl = url;
		super.loadUrl(url);
	}
}
