/*
 * Pairs one MessageBean with one UserBean as plain fields, both null until set, with no parsing
 * logic.
 */
package com.mironor.beans;

public class MessageResponseBean {

    private MessageBean message;
    private UserBean user;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

}
