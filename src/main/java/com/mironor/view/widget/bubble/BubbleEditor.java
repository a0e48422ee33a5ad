/*
 * Draggable text bubble: a FrameLayout holding a transparent EditText and a close button over a
 * BubbleDrawable background whose arrow follows the given direction. Every size is a fraction of
 * the screen width in pixels. Typing resizes and realigns the text, and dragging the EditText
 * moves the whole bubble by translation, kept in range by clamps that use the layout position
 * recorded in onLayoutChange. The close button's click listener is built with this editor.
 */
package com.mironor.view.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mironor.R;

public class BubbleEditor extends FrameLayout implements TextWatcher, View.OnLayoutChangeListener, View.OnTouchListener {

    private int screenWidth;

    private float smallTextSize;
    private float mediumTextSize;
    private float largeTextSize;

    public EditText editText;
    public ImageView closeButton;

    BubbleEditorCloseListener closeListener;

    public void setBubbleEditorCloseListener(BubbleEditorCloseListener listener) {
        closeListener = listener;
    }

    public BubbleEditor(Context context, ArrowDirection direction) {
        super(context);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The sizes are truncated to whole pixels; a 1080-pixel-wide screen gives 40, 48 and 63.
        smallTextSize = (int) (0.037333332f * screenWidth);
        mediumTextSize = (int) (0.045333333f * screenWidth);
        largeTextSize = (int) (0.058666665f * screenWidth);

        int paddingX;
        int paddingY;
        // On that screen the text padding is 72 horizontally and 63 vertically.
        paddingX = (int) (0.06666667f * screenWidth);
        paddingY = (int) (0.058666665f * screenWidth);

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setPadding(paddingX, paddingY, paddingX, paddingY);
        editText.setGravity(Gravity.CENTER_VERTICAL);

        addView(editText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // On the same screen the field is at least 293 by 218 and at most 830 pixels wide.
        editText.setMinWidth((int) (0.272f * screenWidth));
        editText.setMinHeight((int) (0.20266667f * screenWidth));
        editText.setMaxWidth((int) (0.7693333333333333 * screenWidth));
        editText.setLineSpacing(0F, 1.1F);

        // Starting large matches the size afterTextChanged picks for six characters or fewer,
        // including empty text.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);

        editText.addTextChangedListener(this);

        editText.setOnTouchListener(this);

        editText.setLongClickable(false);

        int closeBtnSize = (int) (0.058666665f * screenWidth);
        int closeBtnMargin = (int) (0.013333334f * screenWidth);

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.bubble_edit_close);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeBtnSize, closeBtnSize);
        params.setMargins(closeBtnMargin, closeBtnMargin, closeBtnMargin, closeBtnMargin);

        // Bubbles with a top arrow get the close button at the bottom right; every other direction
        // falls through to default and gets Gravity.RIGHT alone, which the FrameLayout places at
        // the top right.
        switch (direction) {

            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:

                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                break;

            case CENTER_LEFT:
            case CENTER_RIGHT:
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:


            default:

                params.gravity = Gravity.RIGHT;
        }

        addView(closeButton, params);

        closeButton.setOnClickListener(new BubbleEditorCloseClickListener(this));

        addOnLayoutChangeListener(this);

        // The background uses screenWidth as its size and 0.658 as the arrow scale.
        BubbleDrawable bubble = new BubbleDrawable(screenWidth, direction, 0.658F);

        setBackgroundDrawable(bubble);
    }

    /**
     * Only the EditText loses focus; super is not called.
     */
    @Override
    public void clearFocus() {
        editText.clearFocus();
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Wrapped text is left-aligned and a single line centred; length then picks the size: 6 or
        // fewer characters large, 7 to 48 medium, 49 or more small.
        int length = s.length();

        int lineCount = editText.getLineCount();

        if (lineCount > 1) {

            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        } else {

            editText.setGravity(Gravity.CENTER);

        }

        if (length <= 6) {

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);

        } else if (length <= 48) {

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);

        } else {

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

        }
    }

    private float lastRawX;
    private float lastRawY;

    private float downRawX;
    private float downRawY;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Raw screen coordinates are used so moving this view by translation does not shift later
        // event coordinates; returning false lets the EditText still handle the touch for focus
        // and cursor.
        final int action = e.getAction();

        float rawX = e.getRawX();
        float rawY = e.getRawY();

        float deltaRawX;
        float deltaRawY;

        int width;
        int height;

        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                lastRawX = rawX;
                downRawX = rawX;

                lastRawY = rawY;
                downRawY = rawY;

                // The parent is asked not to intercept until the finger lifts, so it cannot take
                // over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Each move adds the change since the previous event to the current translation,
                // then clamps it.
                deltaRawX = rawX - lastRawX;
                deltaRawY = rawY - lastRawY;

                width = getMeasuredWidth();
                height = getMeasuredHeight();

                float translationX;
                translationX = getTranslationX();
                translationX += deltaRawX;

                setTranslationX(clampTranslationX(translationX, width));

                float translationY;
                translationY = getTranslationY();
                translationY += deltaRawY;

                setTranslationY(clampTranslationY(translationY, height));

                lastRawX = rawX;
                lastRawY = rawY;

                break;
            }

            case MotionEvent.ACTION_UP: {

                deltaRawX = Math.abs(rawX - downRawX);
                deltaRawY = Math.abs(rawY - downRawY);

                getParent().requestDisallowInterceptTouchEvent(false);

                // falls through to reset the touch state
            }

            case MotionEvent.ACTION_CANCEL: {

                // -1 marks that no drag is in progress.
                lastRawX = lastRawY = -1F;
                downRawX = downRawY = -1F;

                break;
            }

        }

        return false;
    }

    private float leftInset;
    private float topInset;

    /**
     * leftInset and topInset hold this view's left and top in its parent; clamping subtracts
     * them so the bubble stays on screen. When the size changes, the current translation is
     * clamped again, pushing a grown bubble back inside.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        leftInset = left;
        topInset = top;

        int height = bottom - top;
        int previousHeight = oldBottom - oldTop;

        int deltaHeight = height - previousHeight;

        int width = right - left;
        int previousWidth = oldRight - oldLeft;

        int deltaWidth = width - previousWidth;

        if (deltaWidth != 0) {
            setTranslationX(clampTranslationX(getTranslationX(), getMeasuredWidth()));
        }

        if (deltaHeight != 0) {
            setTranslationY(clampTranslationY(getTranslationY(), getMeasuredHeight()));
        }
    }

    private float clampTranslationX(float translationX, int width) {

        // With screenWidth 1080, width 400 and leftInset 100, a translation of 700 becomes 580 and
        // one of -150 becomes -100.
        if (translationX + width + leftInset > screenWidth) {
            translationX = screenWidth - width - leftInset;
        }

        // The left bound is checked last, so a view wider than screenWidth ends up aligned with
        // the left edge.
        if (translationX < -leftInset) {
            translationX = -leftInset;
        }

        return translationX;
    }

    /**
     * Same clamp vertically, using topInset and the same screenWidth bound.
     */
    private float clampTranslationY(float translationY, int height) {

        if (translationY + height + topInset > screenWidth) {
            translationY = screenWidth - height - topInset;
        }

        // As with X, the top bound is checked last and wins when the view is taller than the
        // limit.
        if (translationY < -topInset) {
            translationY = -topInset;
        }

        return translationY;
    }

    public interface BubbleEditorCloseListener {
        public void onClose(BubbleEditor bubbleEditor);
    }
}
