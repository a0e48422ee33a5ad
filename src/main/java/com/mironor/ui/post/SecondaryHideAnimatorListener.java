/*
 * Counterpart for the forward panel: when its hide animation ends or is cancelled, hides
 * impl.forwardPanel and then notifies the ActionAnimatorListener if one was given.
 */
package com.mironor.ui.post;

import android.animation.Animator;
import android.view.View;

final class SecondaryHideAnimatorListener implements Animator.AnimatorListener {

    final PostEventImpl impl;

    final PostEventImpl.ActionAnimatorListener listener;

    SecondaryHideAnimatorListener(PostEventImpl impl, PostEventImpl.ActionAnimatorListener listener) {
        this.impl = impl;
        this.listener = listener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Unused
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        impl.forwardPanel.setVisibility(View.GONE);
        // A null listener is allowed, so callers that only want the panel hidden can pass none.
        // The panel is hidden first on both paths, so the listener sees it gone.
        if (null != listener) {
            listener.onActionAnimationEnd();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        impl.forwardPanel.setVisibility(View.GONE);
        if (null != listener) {
            listener.onActionAnimationEnd();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Unused
    }

}
