/*
 * Click handler for the forward button that only posts a PostForwardEvent on the shared bus,
 * leaving the handling to that event's subscribers. The event is created empty.
 */
package com.mironor.ui.post;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.PostForwardEvent;

final class ForwardPostClickListener implements View.OnClickListener {

    final PostScrollController controller;

    ForwardPostClickListener(PostScrollController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new PostForwardEvent());
    }

}
