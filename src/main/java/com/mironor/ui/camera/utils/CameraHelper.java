/*
 * Stateless helpers that turn view touches and supported sizes into values the Camera API takes;
 * nothing here touches an open camera.
 */
package com.mironor.ui.camera.utils;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.List;

/**
 * Camera geometry: tap areas in the camera's -1000..1000 space, and the preview size to use.
 */
public class CameraHelper {

    /**
     * The square around a tap, 200 camera units wide times the coefficient, mapped from the view
     * to the camera's coordinates and kept inside them.
     */
    public static Rect calculateTapArea(View v, float x, float y, float coefficient) {
        int areaSize = (int) (200 * coefficient);
        // Maps 0..width onto -1000..1000; for example, x = 540 on a 1080-wide view gives 0, and
        // coefficient 1.5 makes areaSize 300, so left is -150.
        int centerX = (int) (x / v.getWidth() * 2000 - 1000);
        int centerY = (int) (y / v.getHeight() * 2000 - 1000);
        int left = clamp(centerX - areaSize / 2);
        int top = clamp(centerY - areaSize / 2);
        // Right and bottom are clamped after left and top, so the square shrinks at the edges:
        // centerX 950 with size 200 gives left 850 and right 1000.
        return new Rect(left, top, clamp(left + areaSize), clamp(top + areaSize));
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * The smallest preview size with the picture's aspect ratio whose short side covers the
     * screen width; else the largest with that ratio; else the first offered. Null without
     * parameters.
     */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, Camera.Size pictureSize, int screenWidth) {
        if (parameters == null) {
            return null;
        }
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Without a picture size the ratio is 0, and no size is filtered out.
        double ratio = pictureSize == null ? 0 : (double) pictureSize.width / pictureSize.height;
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            // The tolerance is 0.05: with a 4:3 picture (1.333), 1280x960 passes and 1920x1080
            // (1.778) is skipped.
            if (ratio != 0 && Math.abs((double) size.width / size.height - ratio) > 0.05) {
                continue;
            }
            if (largest == null || size.height > largest.height) {
                largest = size;
            }
            // Example: with screenWidth 1080 and the 4:3 sizes 960x720, 1440x1080 and 1920x1440,
            // best is 1440x1080 and largest is 1920x1440.
            if (size.height >= screenWidth && (best == null || size.height < best.height)) {
                best = size;
            }
        }
        // When no size matches the ratio, both candidates stay null and the first offered size is
        // returned.
        return best != null ? best : largest != null ? largest : sizes.get(0);
    }
}
