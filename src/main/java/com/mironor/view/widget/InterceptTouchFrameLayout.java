package com.mironor.view.widget;

import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Takes every touch from its children and consumes it, so children never receive touches.
 */
public class InterceptTouchFrameLayout extends FrameLayout {
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	protected InterceptTouchFrameLayout() {
		super(null);
	}
}
