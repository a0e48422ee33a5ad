package com.mironor.ui.home.utils;

import java.util.LinkedList;

/**
 * Last in, first out list of home pages, with the tail of the list as the top.
 */
public class HomeBackStack {

    private LinkedList<HomeBackStack$StackName> stack = new LinkedList<>();

    public final void push(HomeBackStack$StackName sn) {
        stack.add(sn);
    }

    /**
     * Throws NoSuchElementException when empty, as pop does, so check isEmpty first.
     */
    public final HomeBackStack$StackName peek() {
        return stack.getLast();
    }

    public final HomeBackStack$StackName pop() {
        return stack.removeLast();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }
}
