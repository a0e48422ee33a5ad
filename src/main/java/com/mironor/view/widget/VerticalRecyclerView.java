/*
 * RecyclerView that declines to intercept a gesture once its accumulated horizontal movement
 * exceeds its vertical movement, leaving such drags to child views; otherwise RecyclerView's own
 * interception runs.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float lastX;
    private float lastY;

    private float totalDx;
    private float totalDy;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final float currentX;
        final float currentY;
        final float dx;
        final float dy;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A new gesture starts both totals from zero at the touch-down point.
                totalDx = totalDy = 0;

                lastX = e.getX();
                lastY = e.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                currentX = e.getX();
                currentY = e.getY();

                // Absolute steps are summed, so back-and-forth motion still counts; moves of (2,
                // 5) then (6, 1) leave totals 2 and 5, then 8 and 6, so only the second move
                // returns false.
                dx = Math.abs(currentX - lastX);
                dy = Math.abs(currentY - lastY);

                totalDx += dx;
                totalDy += dy;

                lastX = currentX;
                lastY = currentY;

                // mostly horizontal drags are left to the children
                if (totalDx > totalDy)
                    return false;

                break;
        }

        return super.onInterceptTouchEvent(e);
    }
}
