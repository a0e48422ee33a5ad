/*
 * A container for BubbleEditor children that keeps a public bubble count and reports changes to an
 * optional listener. When an editor fires its close callback, this layout removes that editor,
 * lowers the count and reports the new value. drawToBitmap renders the whole layout into a bitmap
 * the caller supplies.
 */
package com.mironor.view.widget.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PublishBubbleEditorLayout extends FrameLayout implements BubbleEditor.BubbleEditorCloseListener {

    /**
     * Only decreased in this class; onBubbleCountIncreased is never called from here.
     */
    public int bubbleCount;
    public BubbleCountListener bubbleCountListener;

    public PublishBubbleEditorLayout(Context context) { super(context);}

    public PublishBubbleEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishBubbleEditorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBubbleCountListener(BubbleCountListener listener) {
        bubbleCountListener = listener;
    }

    @Override
    final public void onClose(BubbleEditor editor) {
        removeView(editor);

        --bubbleCount;

        // The listener is optional; without one the count still drops.
        if(bubbleCountListener != null)
            bubbleCountListener.onBubbleCountDecreased(bubbleCount);
    }

	/**
	 * Every child must be a BubbleEditor, or the cast throws ClassCastException. Only the children
	 * are told to clear focus, not the layout itself.
	 */
	@Override
    public void clearFocus() {
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++)
                ((BubbleEditor)this.getChildAt(i)).clearFocus();
        }
    }

    /**
     * Draws into the caller's bitmap and returns that same instance. The draw filter switches on
     * anti-aliasing and bitmap filtering for every paint used while drawing.
     */
    public static Bitmap drawToBitmap(Bitmap bitmap, PublishBubbleEditorLayout bubbleEditorLayout) {
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        bubbleEditorLayout.draw(bitmapCanvas);
        return bitmap;
    }

    public interface BubbleCountListener {
        public void onBubbleCountIncreased(int bubbleCount);
        public void onBubbleCountDecreased(int bubbleCount);
    }
}
