/*
 * Wraps settings the server keeps for the user; its one field, opactivity, stays null when the
 * reply carries none.
 */
package com.mironor.beans;

/**
 * Settings the server keeps for the signed-in user, such as the activity shown on the camera page.
 */
public class UserConstantBean {
    private OpactivityBean opactivity;

    public OpactivityBean getOpactivity() {
        return opactivity;
    }

    public void setOpactivity(OpactivityBean opactivity) {
        this.opactivity = opactivity;
    }
}
