/*
 * FrameLayout that lets one TouchEventListener take over touch handling: while a listener is set,
 * its two methods decide interception and consumption, and with none set the frame behaves as
 * usual.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchCallbackLayout extends FrameLayout {

    public TouchCallbackLayout(Context context) {
        super(context);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TouchEventListener touchListener;

    public void setTouchEventListener(TouchEventListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The event itself is not passed to the listener; its shouldIntercept result alone decides
        // whether this layout takes the gesture from its children.
        if (touchListener != null)
            return touchListener.shouldIntercept();
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null)
            return touchListener.handleTouch();
        return super.onTouchEvent(event);
    }

    public interface TouchEventListener {
        boolean shouldIntercept();
        boolean handleTouch();
    }

}
