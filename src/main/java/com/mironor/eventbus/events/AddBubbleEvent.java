/*
 * Holds one ArrowDirection, given to the constructor and replaceable through the setter; the
 * getter returns whatever was last stored, including null.
 */
package com.mironor.eventbus.events;

import com.mironor.view.widget.bubble.ArrowDirection;

public class AddBubbleEvent {
    private ArrowDirection arrowDirection;

    public AddBubbleEvent(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
    }
}
