/*
 * A Runnable that reads the activity's firstCreate, locationHeight, screenHeight, panelView and
 * backgroundView. When firstCreate is set, it calls prepareExitAnimation and then plays one
 * AnimatorSet on those two views.
 */
package com.mironor.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Entry animation, played only on the first create.
 */
final class InboxEnterAnimRunnable implements Runnable {
  final InboxDetailActivity activity;

  InboxEnterAnimRunnable(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    if (!activity.firstCreate) {
      return;
    }
    activity.prepareExitAnimation();
    // Half the height, capped at 400 ms. For example, 600 gives 300 ms and 1000 gives 400 ms.
    long duration = activity.locationHeight / 2;
    if (duration > 400) {
      duration = 400;
    }
    AnimatorSet animSet = new AnimatorSet();
    // With only a target value given, the panel moves from its current translation down to
    // screenHeight.
    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(activity.panelView, View.TRANSLATION_Y, activity.screenHeight).setDuration(duration);
    slideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    // The background fades over 200 ms, starting after the panel slide ends.
    animSet.play(ObjectAnimator.ofFloat(activity.backgroundView, View.ALPHA, 1.0F, 0.0F).setDuration(200L)).after(slideAnim);
    animSet.start();
  }
}
