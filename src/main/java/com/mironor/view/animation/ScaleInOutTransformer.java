/*
 * Transforms each ViewPager page by its position: it scales the page about a pivot edge and shifts
 * it sideways by a margin dimension. The result is applied at once through a zero-duration
 * property animation.
 */
package com.mironor.view.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import com.mironor.App;
import com.mironor.R;
import com.mironor.tools.ViewUtil;

/**
 * Scales and shifts pages linearly with their position around the pivot edge
 */
public class ScaleInOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        float viewMarginWidth = ViewUtil.getDimension(App.getContext(), R.dimen.viewpager_blank_width);
        int width = view.getWidth();
        int height = view.getHeight();

        // Pages left of centre (negative position) pivot on their left edge and the rest on their
        // right edge, so shrinking keeps that edge fixed.
        view.setPivotX(position < 0 ? 0 : width);
        view.setPivotY(height / 2.0f);
        // The scale change per unit of position is margin over height; for example, margin 40 and
        // height 800 give 0.05, so position 1 or -1 yields a factor of 0.95.
        float scale = viewMarginWidth / height;
        float bigScale = 1 - scale * position;
        float smallScale = 1 + scale * position;
        float scaleFactor = position < 0 ? smallScale : bigScale;
        // Position 1 moves the page left by one margin width and position -1 moves it right by
        // one.
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view)
                .translationX(-viewMarginWidth * position)
                .scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .setDuration(0);
        animatorCompat.start();
    }

}
