/*
 * Reads and writes a view's layout-parameter width and height; each setter calls requestLayout so
 * the new size is applied on the next layout pass.
 */
package com.mironor.view;

import android.view.View;

public class ViewWrapper {

    private View view;

    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int width) {
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    public int getHeight() {
        return view.getLayoutParams().height;
    }

    public void setHeight(int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

}
