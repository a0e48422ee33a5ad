/*
 * Posts a SendCommentEvent carrying the comment box's raw, untrimmed text on the shared bus;
 * CommentTextWatcher keeps the button disabled while that text is blank.
 */
package com.mironor.ui.post;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.SendCommentEvent;

final class SendCommentClickListener implements View.OnClickListener {

    final PostEventImpl impl;

    SendCommentClickListener(PostEventImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new SendCommentEvent(impl.commentEditText.getText().toString()));
    }

}
