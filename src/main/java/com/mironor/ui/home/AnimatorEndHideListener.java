/*
 * Animation listener that sets the NearbyFragment's hintView to GONE when the animation ends,
 * whether it finished or was cancelled.
 */
package com.mironor.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The end-of-list hint hides again once it has slid in and out.
 */
final class AnimatorEndHideListener extends AnimatorListenerAdapter {

    final NearbyFragment fragment;

    AnimatorEndHideListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.hintView.setVisibility(View.GONE);
    }
}
