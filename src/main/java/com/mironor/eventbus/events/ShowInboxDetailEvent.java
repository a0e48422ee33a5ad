/*
 * Holds one UserBean reference, set in the constructor and replaceable through the setter; the
 * getter returns that same object.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.UserBean;

public class ShowInboxDetailEvent {
    private UserBean userBean;

    public ShowInboxDetailEvent(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
