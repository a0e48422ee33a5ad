/*
 * Holds one HomeBackStack.StackName value, set at construction and replaceable through setStack;
 * getStack returns whatever was last stored.
 */
package com.mironor.eventbus.events;

import com.mironor.ui.home.utils.HomeBackStack;

public class HomeBackEvent {
    private HomeBackStack.StackName stack;

    public HomeBackEvent(HomeBackStack.StackName stack) {
        this.stack = stack;
    }

    public HomeBackStack.StackName getStack() {
        return stack;
    }

    public void setStack(HomeBackStack.StackName stack) {
        this.stack = stack;
    }
}
