/*
 * Settings and a cached gradient paint shared by the camera mask layouts.
 */
package com.mironor.view.widget.cameramask;

import android.graphics.LinearGradient;
import android.graphics.Paint;

public class CameraMaskImpl
{
    int previewSize;

    int startColor;
    int endColor;

    LinearGradient gradient;
    Paint paint;
}
