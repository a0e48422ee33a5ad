/*
 * FrameLayout that intercepts and consumes every touch event, so its children never receive
 * touches. It can only be built from XML.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchFrameLayout extends FrameLayout {
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
