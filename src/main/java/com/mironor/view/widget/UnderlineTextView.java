/*
 * Text view that, after the normal text drawing, draws a line under each laid-out line of its
 * text, spanning that line's text width; setLineWeight and setLineColor change the shared
 * linePaint.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineTextView extends TextView {

    public void setLineWeight(float weight) {
        linePaint.setStrokeWidth(weight);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    // 线距离下边界的间隙
    private int underlineOffset;

    private Paint linePaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(getText())) return;

        int lineCount = getLineCount();

        Layout lay = getLayout();

        int topY = getPaddingTop();
        int leftX = getPaddingLeft();

        for (int i = 0; i < lineCount; i++) {

            // Layout positions are relative to the text area, so the left and top padding are
            // added to reach view coordinates.
            float lineLeft = leftX + lay.getLineLeft(i);
            float lineRight = leftX + lay.getLineRight(i);

            // The line sits at each text line's bottom, raised by underlineOffset pixels.
            int baseline = topY + lay.getLineBottom(i) - underlineOffset;

            canvas.drawLine(lineLeft, baseline, lineRight, baseline, linePaint);
        }
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
