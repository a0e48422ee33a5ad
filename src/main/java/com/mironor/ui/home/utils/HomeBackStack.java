/*
 * Records the order of home pages the user has moved into as a last-in-first-out stack of
 * StackName values, backed by a LinkedList whose end is the top.
 */
package com.mironor.ui.home.utils;

import java.util.LinkedList;

public class HomeBackStack {

    private LinkedList<StackName> stack = new LinkedList<>();

    public final void push(StackName name) {
        stack.add(name);
    }

    /**
     * Throws NoSuchElementException on an empty stack, as pop does.
     */
    public final StackName peek() {
        return stack.getLast();
    }

    public final StackName pop() {
        return stack.removeLast();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public enum StackName {
        Camera("Camera"),
        Publish("Publish"),
        Discovery("Discovery"),
        Self("Self"),
        Nearby("Nearby");

        /**
         * The string is used as the fragment tag when SwipeLayoutController adds or replaces page
         * fragments.
         */
        private String value;

        private StackName(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }
}
