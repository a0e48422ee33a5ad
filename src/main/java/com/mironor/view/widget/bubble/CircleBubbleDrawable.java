/*
 * BubbleDrawable variant with an oval body centred in the bounds, the arrow placed on a circle
 * around that centre, and a base 1.3 times wider.
 */
package com.mironor.view.widget.bubble;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class CircleBubbleDrawable extends BubbleDrawable {

    public CircleBubbleDrawable(int size, ArrowDirection direction, float scale) {
        super(size, direction, scale);
    }

    @Override
    protected final void buildBodyPath(Rect bounds) {
        bodyPath.reset();
        RectF rectF = new RectF(bounds);
        // Insetting each side by 35% of the half size leaves an oval 65% of the bounds' width and
        // height.
        rectF.inset(((bounds.width() / 2F) * 0.35F), ((bounds.height() / 2F) * 0.35F));
        bodyPath.addOval(rectF, Path.Direction.CW);
        bodyPath.close();
    }

    @Override
    protected final PointF getArrowPoint(Rect bounds, ArrowDirection direction) {

        PointF point = new PointF();

        float x;
        float y;

        // The arrow point sits at 85% of the oval's horizontal radius from the centre, so the
        // arrow's base starts inside the body.
        float radius = ((bounds.width() / 2F) * 0.65F) * 0.85F;

        x = bounds.centerX() + (float) Math.cos(Math.toRadians(direction.getValue() - 90F)) * radius;
        y = radius * (float) Math.sin(Math.toRadians(direction.getValue() - 90F)) + bounds.centerY();

        point.x = x;
        point.y = y;

        return point;

    }

    @Override
    protected final float getArrowBase(int size, float scale) {
        return (0.09066667f * size * scale) * 1.3F;
    }
}
