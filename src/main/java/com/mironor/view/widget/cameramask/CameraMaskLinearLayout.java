/*
 * Paints a gradient mask over the part of the layout below the top square, fading from the start
 * colour at y = width to the end colour at the 4:3 bottom edge. The mask and its paint must be set
 * before the first draw. The gradient is built once and cached on the mask.
 */
package com.mironor.view.widget.cameramask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CameraMaskLinearLayout extends LinearLayout {

    public CameraMaskImpl mask;

    public CameraMaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraMaskImpl mask = this.mask;
        int width = getWidth();
        int height = getHeight();
        // Mask starts below the square area and fades down to the 4:3 bottom edge
        int gradientHeight = width * 4 / 3;
        // With a width of 1080 the fade runs from y 1080 to 1440, or stops at the view height if
        // that is smaller.
        int gradientEnd = gradientHeight > height ? height : gradientHeight;
        if (mask.gradient == null) {
            mask.gradient = new LinearGradient(width / 2, width, width / 2, gradientEnd,
                    new int[]{mask.startColor, mask.endColor}, null, Shader.TileMode.CLAMP);
            mask.paint.setShader(mask.gradient);
        }
        // The rectangle starts at y = width, so nothing is drawn when the height does not exceed
        // the width.
        canvas.drawRect(0.0f, width, width, height, mask.paint);
    }
}
