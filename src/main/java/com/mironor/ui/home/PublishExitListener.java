/*
 * When the publish dialog reports a dismiss, posts an ExitPublishEvent carrying true on the shared
 * event bus for its subscribers to act on.
 */
package com.mironor.ui.home;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ExitPublishEvent;

final class PublishExitListener implements PublishDialog.OnDialogDismissListener {

    final PublishFragment fragment;

    PublishExitListener(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        BusProvider.getBus().post(new ExitPublishEvent(true));
    }
}
