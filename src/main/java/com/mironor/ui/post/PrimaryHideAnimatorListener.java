/*
 * When the action-panel hide animation ends or is cancelled, hides impl.actionPanel and notifies
 * the ActionAnimatorListener, e.g. one that finishes the activity.
 */
package com.mironor.ui.post;

import android.animation.Animator;
import android.view.View;

final class PrimaryHideAnimatorListener implements Animator.AnimatorListener {

    final PostEventImpl impl;

    final PostEventImpl.ActionAnimatorListener listener;

    PrimaryHideAnimatorListener(PostEventImpl impl, PostEventImpl.ActionAnimatorListener listener) {
        this.impl = impl;
        this.listener = listener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Unused
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // On end the listener runs before the panel is hidden; on cancel the order is reversed. A
        // null listener would throw here, so callers must pass one.
        listener.onActionAnimationEnd();
        impl.actionPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        impl.actionPanel.setVisibility(View.GONE);
        listener.onActionAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Unused
    }

}
