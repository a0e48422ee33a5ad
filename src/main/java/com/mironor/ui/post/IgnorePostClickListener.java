/*
 * Click handler for the ignore button; it posts a PostIgnoreEvent on the shared bus and leaves the
 * handling to its subscribers. The event is created empty.
 */
package com.mironor.ui.post;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.PostIgnoreEvent;

final class IgnorePostClickListener implements View.OnClickListener {

    final PostScrollController controller;

    IgnorePostClickListener(PostScrollController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new PostIgnoreEvent());
    }

}
