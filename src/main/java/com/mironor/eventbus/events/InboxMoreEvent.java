/*
 * Holds one GreenContact reference, set by the constructor and replaceable by the setter; the
 * getter returns the same object, not a copy.
 */
package com.mironor.eventbus.events;

import greendao.GreenContact;

public class InboxMoreEvent {
    private GreenContact greenContact;

    public InboxMoreEvent(GreenContact greenContact) {
        this.greenContact = greenContact;
    }

    public GreenContact getGreenContact() {
        return greenContact;
    }

    public void setGreenContact(GreenContact greenContact) {
        this.greenContact = greenContact;
    }
}
