/*
 * Holds a header-expanded flag, which starts true, and two touch Y positions; the private
 * constructor allows creation only from inside the class, and the listener interface declares no
 * methods.
 */
package com.mironor.tools;

public class ViewPagerHeaderHelper {

    private boolean headerExpand = true;
    private float initialMotionY;
    private float lastMotionY;

    private ViewPagerHeaderHelper() {
    }

    public interface OnViewPagerTouchListener {

    }

    public void setHeaderExpand(boolean headerExpand) {
        this.headerExpand = headerExpand;
    }

    public float getInitialMotionY() {
        return initialMotionY;
    }

    public float getLastMotionY() {
        return lastMotionY;
    }

}
