/*
 * Lets the last child be dragged off one side at a time to uncover another child, through a
 * ViewDragHelper that captures only that surface. Every position change, whether from a drag, a
 * settle, open or close, goes through surfaceMoved. On the first step away from 0,0 it picks the
 * edge from the sign of the offset, shows that edge's bottom view and fires the listener; back at
 * 0,0 it resets the edge and hides the bottom views. On release the surface settles open or shut
 * by distance and fling, computeScroll steps the settle, and onViewDragStateChanged marks it
 * opened once it rests at the open offset. onLayout puts the stored offset back after FrameLayout
 * places the children.
 */
package com.mironor.view.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A surface (the last child) over one bottom view for each drag edge. Dragging the surface off an
 * edge in dragEdges shows the bottom view whose id bottomViewIds holds for that edge; open and
 * close move it at once.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Top is not listed by default, so a Top bottom view is never shown until Top is added here.
     */
    public final List<DragEdge> dragEdges = new ArrayList<>(Arrays.asList(
            DragEdge.Left, DragEdge.Right, DragEdge.Bottom));
    /**
     * Filled by the caller. An edge without an entry, or whose id finds no view, can be neither
     * dragged nor opened.
     */
    public final Map<DragEdge, Integer> bottomViewIds = new EnumMap<>(DragEdge.class);
    public boolean bottomViewIdsSet;

    private SwipeListener swipeListener;
    /**
     * These flags only gate Left and Right in canDrag; open() ignores them.
     */
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private final ViewDragHelper dragHelper;
    // the edge the surface has left toward, null while closed; opened once it reached the end
    private DragEdge currentEdge;
    private boolean opened;
    /**
     * The last offset passed to surfaceMoved. onLayout reapplies it, and onViewReleased measures
     * from it how far the surface went.
     */
    private int surfaceLeft;
    private int surfaceTop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public View getSurfaceView() {
        // Null for an empty layout; moveSurface then only updates the stored offset.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView(DragEdge edge) {
        Integer id = bottomViewIds.get(edge);
        // findViewById searches this layout and its descendants, so the id must belong to a view
        // inside it.
        return id == null ? null : findViewById(id);
    }

    /** Opens the given edge at once, closing another one first; an edge without a view stays shut. */
    public void open(DragEdge edge) {
        if (!dragEdges.contains(edge) || getBottomView(edge) == null) {
            return;
        }
        // Closing first fires onClose and onClosed for the old edge and clears currentEdge, so
        // surfaceMoved can take the new edge.
        if (currentEdge != null && currentEdge != edge) {
            close();
        }
        // Before the layout has a size, openLeft and openTop give 0, so moveSurface(0,0) sets no
        // edge and nothing opens.
        moveSurface(openLeft(edge), openTop(edge));
        // Opening the edge that is already open fires no second onOpen.
        if (currentEdge == edge && !opened) {
            opened = true;
            if (swipeListener != null) {
                swipeListener.onOpen(edge);
            }
        }
    }

    /** Closes the open edge at once. */
    public void close() {
        DragEdge edge = currentEdge;
        // onClose comes before the move, while currentEdge still names the edge, and the move to
        // 0,0 then fires onClosed. With no edge open, only the move happens.
        if (edge != null && swipeListener != null) {
            swipeListener.onClose(edge);
        }
        moveSurface(0, 0);
    }

    private int openLeft(DragEdge edge) {
        // For a width of 1080, Left opens at left 1080 (surface pushed right) and Right at -1080;
        // Top and Bottom use the height the same way.
        return edge == DragEdge.Left ? getWidth() : edge == DragEdge.Right ? -getWidth() : 0;
    }

    private int openTop(DragEdge edge) {
        return edge == DragEdge.Top ? getHeight() : edge == DragEdge.Bottom ? -getHeight() : 0;
    }

    private boolean canDrag(DragEdge edge) {
        // && binds tighter than ||, so each flag blocks only its own side.
        if (edge == DragEdge.Left && !leftSwipeEnabled || edge == DragEdge.Right && !rightSwipeEnabled) {
            return false;
        }
        return dragEdges.contains(edge) && getBottomView(edge) != null;
    }

    /** Puts the surface at the offsets and tells the listener what that means for the edges. */
    private void moveSurface(int left, int top) {
        View surface = getSurfaceView();
        if (surface != null) {
            // Offsets by the difference from the current position, so left and top are absolute
            // targets, not steps.
            surface.offsetLeftAndRight(left - surface.getLeft());
            surface.offsetTopAndBottom(top - surface.getTop());
        }
        surfaceMoved(left, top);
    }

    private void surfaceMoved(int left, int top) {
        surfaceLeft = left;
        surfaceTop = top;
        // The horizontal offset wins over the vertical one: left -200 gives Right, left 0 with top
        // -50 gives Bottom, and 0,0 gives null.
        DragEdge edge = left > 0 ? DragEdge.Left : left < 0 ? DragEdge.Right
                : top > 0 ? DragEdge.Top : top < 0 ? DragEdge.Bottom : null;
        // The edge is fixed only on the first step away from 0,0, and the clamps keep the surface
        // on that side until it comes back.
        if (edge != null && currentEdge == null) {
            currentEdge = edge;
            showBottomView(edge);
            if (swipeListener != null) {
                swipeListener.onMove(edge);
            }
        }
        DragEdge shown = currentEdge;
        // onSwipe also fires for the final step back to 0,0, because shown was read before the
        // reset below.
        if (shown != null && swipeListener != null) {
            swipeListener.onSwipe(this, left, top, shown);
        }
        // Back at 0,0 the state clears, so the next drag may choose any edge.
        if (edge == null && shown != null) {
            currentEdge = null;
            opened = false;
            showBottomView(null);
            if (swipeListener != null) {
                swipeListener.onClosed(shown);
            }
        }
    }

    private void showBottomView(DragEdge edge) {
        // Every mapped view except the edge's own is made invisible; passing null hides them all.
        for (Map.Entry<DragEdge, Integer> entry : bottomViewIds.entrySet()) {
            View view = findViewById(entry.getValue());
            if (view != null) {
                view.setVisibility(entry.getKey() == edge ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // until an edge opens only the surface shows
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout's layout returns the surface to its laid-out place and loses the drag
        // offset, so the stored offset is applied again.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) {
            if (opened) {
                // an open surface stays open at the new size
                surfaceLeft = openLeft(currentEdge);
                surfaceTop = openTop(currentEdge);
            }
            surface.offsetLeftAndRight(surfaceLeft);
            surface.offsetTopAndBottom(surfaceTop);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewDragHelper decides from the gesture whether to take it away from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, which the helper needs in
        // order to track the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame of a settle moves the surface one step, reported through
        // onViewPositionChanged, and asks for the next frame until the settle is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Bottom views are never dragged.
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Non-zero ranges let the helper capture over clickable children once the touch passes
            // the slop.
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Movement is on one axis at a time, so a surface moved or opened vertically is pinned
            // horizontally.
            if (child.getTop() != 0 || currentEdge == DragEdge.Top || currentEdge == DragEdge.Bottom) {
                return 0;
            }
            // With width 1000 and currentEdge Left, min is 0 and max 1000, so a drag to -50 clamps
            // to 0 and closes the edge; with neither side allowed the result is 0.
            int min = canDrag(DragEdge.Right) && currentEdge != DragEdge.Left ? -getWidth() : 0;
            int max = canDrag(DragEdge.Left) && currentEdge != DragEdge.Right ? getWidth() : 0;
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child.getLeft() != 0 || currentEdge == DragEdge.Left || currentEdge == DragEdge.Right) {
                return 0;
            }
            // The same rule applies vertically: Bottom opens upward to -height and Top downward to
            // +height.
            int min = canDrag(DragEdge.Bottom) && currentEdge != DragEdge.Top ? -getHeight() : 0;
            int max = canDrag(DragEdge.Top) && currentEdge != DragEdge.Bottom ? getHeight() : 0;
            return Math.max(min, Math.min(max, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Both drags and settles report here, so the listener sees every step.
            surfaceMoved(left, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            DragEdge edge = currentEdge;
            // Released at 0,0 with no edge there is nothing to settle.
            if (edge == null) {
                return;
            }
            int targetLeft = openLeft(edge);
            int targetTop = openTop(edge);
            // past half way, or flung toward the open side, it opens; else it goes back
            float moved = targetLeft != 0 ? (float) surfaceLeft / targetLeft : (float) surfaceTop / targetTop;
            float velocity = targetLeft != 0 ? xvel * Math.signum(targetLeft) : yvel * Math.signum(targetTop);
            // Any fling decides on its own, and only a still release uses the halfway mark. On a
            // Right edge of width 1000, surfaceLeft -600 gives moved 0.6 and opens, while -400
            // gives 0.4 and goes back.
            boolean open = velocity > 0 || velocity == 0 && moved > 0.5f;
            if (!open) {
                targetLeft = 0;
                targetTop = 0;
                // onClose fires as the settle back begins; onClosed follows once surfaceMoved
                // reaches 0,0.
                if (swipeListener != null) {
                    swipeListener.onClose(edge);
                }
            }
            dragHelper.settleCapturedViewAt(targetLeft, targetTop);
            // Starts the frames that computeScroll keeps going.
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Catches a surface that has come to rest exactly at the open offset, after a settle
            // or a drag to the end; the opened flag stops a repeat onOpen.
            if (state == ViewDragHelper.STATE_IDLE && currentEdge != null && !opened
                    && surfaceLeft == openLeft(currentEdge) && surfaceTop == openTop(currentEdge)) {
                opened = true;
                if (swipeListener != null) {
                    swipeListener.onOpen(currentEdge);
                }
            }
        }
    }

    /**
     * The edge whose bottom view a swipe shows: Left is shown by dragging the surface to the right,
     * Bottom by dragging it up.
     */
    public enum DragEdge {
        Left,
        Right,
        Top,
        Bottom
    }

    /**
     * Hears a SwipeLayout move: onMove when the surface starts to leave toward an edge, onSwipe on
     * every step with the surface's offsets, onOpen once it is fully open, onClose when it starts back
     * and onClosed once it is closed again.
     */
    public interface SwipeListener {
        void onMove(DragEdge edge);

        void onOpen(DragEdge edge);

        void onClose(DragEdge edge);

        void onClosed(DragEdge edge);

        void onSwipe(SwipeLayout swipeLayout, int left, int top, DragEdge edge);
    }
}
