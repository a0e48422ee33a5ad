/*
 * Click handler that, like UserProfileClickHandler, posts a ShowProfileEvent for its stored user
 * on the BusProvider bus on every click, ignoring the clicked view.
 */
package com.mironor.adapter.row;

import android.view.View;

import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowProfileEvent;

final class UserProfileClickListener implements View.OnClickListener {

    final UserBean user;

    UserProfileClickListener(UserBean user) {
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        BusProvider.getBus().post(new ShowProfileEvent(user));
    }

}
