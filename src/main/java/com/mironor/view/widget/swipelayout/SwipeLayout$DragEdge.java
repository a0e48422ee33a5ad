package com.mironor.view.widget.swipelayout;

/**
 * The edge whose bottom view a swipe shows: Left is shown by dragging the surface to the right,
 * Bottom by dragging it up.
 */
public enum SwipeLayout$DragEdge {
    Left,
    Right,
    Top,
    Bottom
}
