/*
 * Holds a UserBean and an int array location; the array reference is kept and returned as is, with
 * no copy, so changes made through it are seen by every holder.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.UserBean;

public class ShowInboxFromPostEvent {
    private UserBean userBean;
    private int[] location;

    public ShowInboxFromPostEvent(UserBean userBean, int[] location) {
        this.userBean = userBean;
        this.location = location;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }
}
