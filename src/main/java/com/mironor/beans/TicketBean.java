/*
 * Pairs the ticket string the server issued with the user it belongs to; both stay null when the
 * reply omits them.
 */
package com.mironor.beans;

/**
 * The login ticket that the server hands out, with its user.
 */
public class TicketBean {
    private String ticket;
    private UserBean user;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
