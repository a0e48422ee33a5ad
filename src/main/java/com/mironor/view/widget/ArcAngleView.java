/*
 * Draws a filled shape with one straight edge and an opposite edge that bulges into a rounded
 * point at mid-height. The point faces right when side is 0 and left otherwise. Colors, point size
 * and side come from XML attributes. The fill switches to the pressed color while the view is
 * pressed, and a one-pixel outline is added when the stroke color is non-zero.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mironor.R;

public class ArcAngleView extends View {
	
	private int side;
	private Paint fillPaint;
	private Paint strokePaint;
	private Path path;
	private float angleWidth;
	private int normalColor;
	private int strokeColor;
	private int pressedColor;

	public ArcAngleView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ArcAngleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ArcAngleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcAngleView);
		try {
			normalColor = ta.getColor(R.styleable.ArcAngleView_angle_arc_view_color, context.getResources().getColor(R.color.label_color));
			pressedColor = ta.getColor(R.styleable.ArcAngleView_angle_arc_view_pressed_color, context.getResources().getColor(R.color.label_color));
			strokeColor = ta.getColor(R.styleable.ArcAngleView_angle_arc_view_stroke_color, 0);
			// Defaults to 4 pixels. It sets how far the curve's ends sit in from the pointed edge
			// and above and below the middle.
			angleWidth = ta.getDimensionPixelSize(R.styleable.ArcAngleView_angle_arc_view_angle_width, 4);
			side = ta.getInteger(R.styleable.ArcAngleView_angle_arc_view_side, 0);
		} finally {
			ta.recycle();
		}
		fillPaint = new Paint();
		fillPaint.setColor(normalColor);
		fillPaint.setAntiAlias(true);
		// A stroke color of 0 means no outline. In that case strokePaint stays null, which is why
		// onDraw checks the same condition before drawing it.
		if(strokeColor != 0){
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(strokeColor);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(1);
		}
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The fill color is chosen on each draw, so it follows the current pressed state.
		fillPaint.setColor(isPressed() ? pressedColor : normalColor);
		
		float viewHeight = getMeasuredHeight();
		float viewWidth = getMeasuredWidth();
		path.reset();
		// Example: with side 0, a 100x40 view and angleWidth 4, the path runs from (0,0) to
		// (96,16), curves through control (100,20) to (96,24), then goes to (0,40). Filling closes
		// it back to (0,0).
		path.moveTo(side == 0 ? 0 : viewWidth, 0);
		path.lineTo(side == 0 ? viewWidth - angleWidth : angleWidth, viewHeight / 2 - angleWidth);
		path.quadTo(side == 0 ? viewWidth : 0, viewHeight / 2, side == 0 ? viewWidth - angleWidth : angleWidth, viewHeight / 2 + angleWidth);
		path.lineTo(side == 0 ? 0 : viewWidth, viewHeight);
		
		canvas.drawPath(path, fillPaint);
		if(strokeColor != 0){
			canvas.drawPath(path, strokePaint);
		}
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
		// Redraws whenever the pressed state changes, so onDraw can pick up the pressed color.
		invalidate();
	}

}
