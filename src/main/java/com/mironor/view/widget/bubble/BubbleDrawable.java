/*
 * Drawable that fills a rounded-rectangle body and a small curved arrow with one paint.
 * onBoundsChange rebuilds both paths for the new bounds and draw only fills them, so nothing shows
 * until bounds are set. All lengths are fractions of size, and the arrow's base and height are
 * also multiplied by scale. Subclasses reshape the bubble by overriding buildBodyPath,
 * getArrowPoint and getArrowBase, which onBoundsChange calls.
 */
package com.mironor.view.widget.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    /**
     * Sets how far the two base control points drop below the base line: tan(14°) times a quarter
     * of the base, curving the arrow's sides into the body.
     */
    private static final float ARROW_ANGLE = (float) Math.toRadians(14);

    protected int size;
    protected float scale = 1F;
    protected final Paint fillPaint = new Paint();

    protected final ArrowDirection direction;

    protected final Path bodyPath;
    protected final Path arrowPath;

    private final float radius;
    private final float strokeInset;
    private float inset;

    public BubbleDrawable(int size, ArrowDirection direction, float scale) {

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFF3C76);

        bodyPath = new Path();
        arrowPath = new Path();

        this.size = size;
        this.scale = scale;
        this.direction = direction;
        // With size 750 these give inset 23, corner radius 52 and strokeInset 3 pixels.
        this.inset = 0.030666666f * size;
        this.radius = 0.06933333f * size;
        this.strokeInset = 0.004f * size;
    }

    @Override
    public void draw(Canvas canvas) {
        // The arrow is drawn first so the body covers any part of its base that overlaps.
        canvas.drawPath(arrowPath, fillPaint);
        canvas.drawPath(bodyPath, fillPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        arrowPath.reset();

        int size = this.size;
        PointF arrowPoint = getArrowPoint(bounds, direction);
        ArrowDirection direction = this.direction;
        final float scale = this.scale;

        // With size 750 and scale 0.658 the base is about 44.7 and the height about 26.3 pixels.
        float arrowBase = getArrowBase(size, scale);
        float arrowHeight = 0.053333335f * size * scale;

        // the arrow is built pointing up and then rotated around arrowPoint
        PointF left = new PointF(arrowPoint.x - arrowBase / 2F, arrowPoint.y);
        PointF right = new PointF(arrowPoint.x + arrowBase / 2F, arrowPoint.y);
        PointF top = new PointF(arrowPoint.x, arrowPoint.y - arrowHeight);

        PointF rightControl = new PointF(arrowPoint.x + arrowBase / 4F, arrowPoint.y + (((float) Math.tan(ARROW_ANGLE)) * (arrowBase / 4F)));
        PointF leftControl = new PointF(arrowPoint.x - arrowBase / 4F, rightControl.y);

        // Half the tip angle: each side leans atan((base / 2) / height) from vertical, about 40
        // degrees in the example above.
        float insetArc = (float) Math.atan((arrowBase / 2F) / (arrowHeight));

        float width = (float) (0.0053333333F * size * scale * Math.sin((Math.PI / 2F) - insetArc));

        // Dividing width by tan(insetArc) puts the two tip-side points exactly on the straight
        // sides below the top; the curve between them, with top as control, rounds the tip.
        float arcVerticalCenterY = (float) (width / Math.tan(insetArc));

        PointF rightArcCenter = new PointF(arrowPoint.x + width, top.y + arcVerticalCenterY);
        PointF leftArcCenter = new PointF(arrowPoint.x - width, rightArcCenter.y);

        // Every point is rotated about arrowPoint before use: a straight base, a curve up the
        // right side, a rounded tip, then a curve back down to the start.
        arrowPath.moveTo(rotateX(left, arrowPoint, direction), rotateY(left, arrowPoint, direction));
        arrowPath.lineTo(rotateX(right, arrowPoint, direction), rotateY(right, arrowPoint, direction));

        arrowPath.quadTo(rotateX(rightControl, arrowPoint, direction), rotateY(rightControl, arrowPoint, direction), rotateX(rightArcCenter, arrowPoint, direction), rotateY(rightArcCenter, arrowPoint, direction));
        arrowPath.quadTo(rotateX(top, arrowPoint, direction), rotateY(top, arrowPoint, direction), rotateX(leftArcCenter, arrowPoint, direction), rotateY(leftArcCenter, arrowPoint, direction));

        arrowPath.quadTo(rotateX(leftControl, arrowPoint, direction), rotateY(leftControl, arrowPoint, direction), rotateX(left, arrowPoint, direction), rotateY(left, arrowPoint, direction));

        arrowPath.close();

        buildBodyPath(bounds);
    }

    protected void buildBodyPath(Rect bounds) {
        bodyPath.reset();
        RectF rectF = new RectF(bounds);
        rectF.inset(inset, inset);
        bodyPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        bodyPath.close();
    }

    /**
     * Rotation about pivot by the direction angle; with y pointing down, positive angles turn
     * clockwise, so at 90 degrees an offset of (0, -h) becomes (h, 0) and the arrow points right.
     */
    private static float rotateX(PointF point, PointF pivot, ArrowDirection direction) {
        return (float) (pivot.x + ((point.x - pivot.x) * Math.cos(Math.toRadians(direction.getValue())) - (point.y - pivot.y) * Math.sin(Math.toRadians(direction.getValue()))));
    }

    private static float rotateY(PointF point, PointF pivot, ArrowDirection direction) {
        return (float) (pivot.y + ((point.x - pivot.x) * Math.sin(Math.toRadians(direction.getValue())) + (point.y - pivot.y) * Math.cos(Math.toRadians(direction.getValue()))));
    }

    protected PointF getArrowPoint(Rect bounds, ArrowDirection direction) {

        RectF rectF = new RectF(bounds);
        // Shrinking by inset, radius and strokeInset gives the centres of the body's corner arcs;
        // corner directions use those, and centre directions use half the bounds width or height.
        rectF.inset(this.inset + this.radius + this.strokeInset, this.inset + this.radius + this.strokeInset);

        float x = 0F, y = 0F;

        switch (direction) {
            case TOP_LEFT:
                x = rectF.left;
                y = rectF.top;
                break;
            case TOP_CENTER:
                x = bounds.width() / 2F;
                y = rectF.top;
                break;
            case TOP_RIGHT:
                x = rectF.right;
                y = rectF.top;
                break;
            case CENTER_LEFT:
                x = rectF.left;
                y = bounds.height() / 2F;
                break;
            case CENTER_RIGHT:
                x = rectF.right;
                y = bounds.height() / 2F;
                break;
            case BOTTOM_LEFT:
                x = rectF.left;
                y = rectF.bottom;
                break;
            case BOTTOM_CENTER:
                x = bounds.width() / 2F;
                y = rectF.bottom;
                break;
            case BOTTOM_RIGHT:
                x = rectF.right;
                y = rectF.bottom;
                break;
        }

        PointF point = new PointF();

        // The point then moves radius pixels outward at the direction angle minus 90; for
        // TOP_CENTER that is straight up, landing strokeInset inside the body's top edge.
        point.x = x + radius * (float) Math.cos(Math.toRadians(direction.getValue() - 90F));
        point.y = y + radius * (float) Math.sin(Math.toRadians(direction.getValue() - 90F));

        return point;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setDither(boolean dither) {
        fillPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        fillPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    /**
     * Overridable arrow width; with size 750 and scale 1 it is 68 pixels.
     */
    protected float getArrowBase(int size, float scale) {
        return 0.09066667f * size * scale;
    }

}
