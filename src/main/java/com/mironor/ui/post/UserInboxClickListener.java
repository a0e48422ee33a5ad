/*
 * Click handler for the user area that, when a user is known, installs a ShowInboxClickListener in
 * its own place, so later clicks post the inbox event. With a null user, clicks do nothing.
 */
package com.mironor.ui.post;

import android.view.View;

import com.mironor.beans.UserBean;

final class UserInboxClickListener implements View.OnClickListener {

    final PostScrollController controller;

    final UserBean user;

    UserInboxClickListener(PostScrollController controller, UserBean bean) {
        this.controller = controller;
        this.user = bean;
    }

    @Override
    public final void onClick(View v) {
        if (null != user) {
            controller.userView.setOnClickListener(new ShowInboxClickListener(this));
        }
    }

}
