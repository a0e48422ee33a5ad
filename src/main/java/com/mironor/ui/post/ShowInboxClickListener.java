/*
 * Posts a ShowInboxFromPostEvent with the parent's user and the overlay toolbar's on-screen
 * position.
 */
package com.mironor.ui.post;

import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;

final class ShowInboxClickListener implements View.OnClickListener {

    final UserInboxClickListener parent;

    ShowInboxClickListener(UserInboxClickListener userInboxClickListener) {
        this.parent = userInboxClickListener;
    }

    @Override
    public final void onClick(View v) {
        // getLocationOnScreen fills x at index 0 and y at index 1, in screen pixels.
        int[] position = new int[2];
        parent.controller.toolbarView.getLocationOnScreen(position);
        BusProvider.getBus().post(new ShowInboxFromPostEvent(parent.user, position));
    }

}
