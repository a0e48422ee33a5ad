/*
 * Eight arrow positions around a bubble, each holding its clockwise angle in degrees from pointing
 * straight up, in 45-degree steps.
 */
package com.mironor.view.widget.bubble;

public enum ArrowDirection {
    TOP_CENTER(0),
    TOP_RIGHT(45F),
    CENTER_RIGHT(90F),
    BOTTOM_RIGHT(135F),
    BOTTOM_CENTER(180F),
    BOTTOM_LEFT(225F),
    CENTER_LEFT(270F),
    TOP_LEFT(315F);

    private float value;

    ArrowDirection(float value) {
        this.value = value;
    }

    public final float getValue() {
        return this.value;
    }
}
