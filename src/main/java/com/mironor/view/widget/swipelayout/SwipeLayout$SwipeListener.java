package com.mironor.view.widget.swipelayout;

/**
 * Hears a SwipeLayout move: onMove when the surface starts to leave toward an edge, onSwipe on
 * every step with the surface's offsets, onOpen once it is fully open, onClose when it starts back
 * and onClosed once it is closed again.
 */
public interface SwipeLayout$SwipeListener {
    void onMove(SwipeLayout$DragEdge edge);

    void onOpen(SwipeLayout$DragEdge edge);

    void onClose(SwipeLayout$DragEdge edge);

    void onClosed(SwipeLayout$DragEdge edge);

    void onSwipe(SwipeLayout swipeLayout, int totalSwipe, int progress, SwipeLayout$DragEdge edge);
}
