/*
 * Holds one static helper that plays a short scale animation through the view's own animator.
 */
package com.mironor.view.animation;

import android.view.View;

/**
 * Small view animations.
 */
public class AnimationUtils {

    /** A tap's feedback: the view shrinks a little and springs back. */
    public static void animateClick(final View view) {
        // Shrinks to 85% over 80 ms, then the end action scales back to 100% over another 80 ms,
        // about 160 ms in all.
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80);
            }
        });
    }
}
