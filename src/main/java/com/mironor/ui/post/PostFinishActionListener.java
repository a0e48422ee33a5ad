/*
 * Closes the post activity once an action animation reports its end, e.g. from the hide animator
 * listeners.
 */
package com.mironor.ui.post;

final class PostFinishActionListener implements PostEventImpl.ActionAnimatorListener {

    final PostActivity activity;

    PostFinishActionListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionAnimationEnd() {
        activity.finish();
    }

}
