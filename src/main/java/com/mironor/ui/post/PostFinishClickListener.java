/*
 * Click handler that closes the post activity straight away, with no animation or state change
 * first.
 */
package com.mironor.ui.post;

import android.view.View;

final class PostFinishClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostFinishClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
