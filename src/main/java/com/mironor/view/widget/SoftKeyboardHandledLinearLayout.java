/*
 * LinearLayout that records its height on the first size change as baseHeight and keeps a
 * SoftKeyboardChangeListener given through its setter.
 */
package com.mironor.view.widget;

import android.widget.LinearLayout;

public class SoftKeyboardHandledLinearLayout extends LinearLayout {

    private boolean heightCaptured = false;
    // height recorded on the first size change
    private int baseHeight;

    private SoftKeyboardChangeListener softKeyboardListener;

    public void setSoftKeyboardChangeListener(SoftKeyboardChangeListener listener) {
        softKeyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first onSizeChanged call fills baseHeight; heightCaptured keeps later resizes
        // from overwriting it.
        if (!heightCaptured) {
            heightCaptured = true;
            baseHeight = h;
        }

        if (softKeyboardListener == null) return;

    }

    protected SoftKeyboardHandledLinearLayout() {
        super(null);
    }

    public interface SoftKeyboardChangeListener {
    }

}
