/*
 * Maps animation progress from 0→1 onto 1→0 so an animation runs backwards; for example 0.25
 * yields 0.75.
 */
package com.mironor.view.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return Math.abs(1.0f - input);
    }

}
