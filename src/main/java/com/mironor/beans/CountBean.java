/*
 * Wraps a single int count, which is 0 until set.
 */
package com.mironor.beans;

public class CountBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
