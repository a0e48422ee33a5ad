/*
 * Redraws adapter position 1 once a forward finishes, e.g. after ForwardCountCallback has stored
 * the new repost count.
 */
package com.mironor.ui.post;

final class ForwardFinishNotifier implements PostEventImpl.ForwardFinishListener {

    final PostActivity activity;

    ForwardFinishNotifier(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onForwardFinished() {
        activity.getAdapter().notifyItemChanged(1);
    }

}
