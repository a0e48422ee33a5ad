/*
 * Listener for the exit animation. Both end and cancel restore the subtitle, and only end closes
 * the activity.
 */
package com.mironor.ui;

import android.animation.Animator;

/**
 * Closes the screen once the exit animation ends.
 */
final class InboxExitAnimListener implements Animator.AnimatorListener {
  final InboxDetailActivity activity;

  InboxExitAnimListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onAnimationStart(Animator animation) {
    // do nothing
  }

  @Override public final void onAnimationEnd(Animator animator) {
    activity.resetSubTitle();
    // Animator also calls onAnimationEnd after a cancel, so the activity finishes in that case
    // too.
    activity.finish();
  }

  @Override public final void onAnimationCancel(Animator animator) {
    // After a cancel, resetSubTitle runs here and again in onAnimationEnd, so it must accept being
    // called twice.
    activity.resetSubTitle();
  }

  @Override public final void onAnimationRepeat(Animator animator) {
    // do nothing
  }
}
