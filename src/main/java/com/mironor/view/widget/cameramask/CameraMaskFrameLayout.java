/*
 * Fills the whole frame with a vertical gradient from the mask's start colour to its end colour.
 * The fade spans the extra height a 4:3 preview has over a square one. The mask, and its paint,
 * must be assigned before the first draw.
 */
package com.mironor.view.widget.cameramask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraMaskFrameLayout extends FrameLayout {

    public CameraMaskImpl mask;

    public CameraMaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraMaskImpl mask = this.mask;
        int width = getWidth();
        int height = getHeight();
        // Gradient covers the extra height of a 4:3 preview over a square one
        int gradientHeight = mask.previewSize * 4 / 3 - mask.previewSize;
        int gradientEnd = gradientHeight > height ? height : gradientHeight;
        // Built once and cached on the mask, so later changes to size or colour do not rebuild it,
        // and any layout sharing the mask reuses the same shader.
        if (mask.gradient == null) {
            mask.gradient = new LinearGradient(width / 2, 0.0f, width / 2, gradientEnd,
                    new int[]{mask.startColor, mask.endColor}, null, Shader.TileMode.CLAMP);
            mask.paint.setShader(mask.gradient);
        }
        canvas.drawRect(0.0f, 0.0f, width, height, mask.paint);
    }
}
