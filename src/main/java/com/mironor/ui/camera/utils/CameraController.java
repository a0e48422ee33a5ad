/*
 * Process-wide singleton around the android.hardware.Camera API. setupCamera opens the camera of
 * the chosen facing on a preview texture and picks the largest picture size; callers then start,
 * stop or release the preview, focus and take pictures, with every camera call made under the
 * shared lock. The controller is its own JPEG and error callback. A taken picture is rotated,
 * mirrored for the front camera, cut square, scaled to the screen width and posted to the main
 * thread for the PictureCallback. Open failures and camera errors release the camera and send one
 * local broadcast.
 */
package com.mironor.ui.camera.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.mironor.App;
import com.mironor.beans.PublishBean;

import java.util.List;

/**
 * The one camera of the app: opens it on the chosen side, runs its preview, focuses and takes the
 * square picture that the publish page gets.
 */
public class CameraController implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PictureCallback {

    /** Hears of a picture taken, cut square, as the post to publish. */
    public interface PictureCallback {
        void showPublishFragment(PublishBean bean);
    }

    /**
     * volatile so the double-checked creation in getInstance gives other threads a fully built
     * object.
     */
    private static volatile CameraController instance;

    /**
     * Every call on camera here runs inside synchronized(lock), so preview, focus, capture and
     * release never interleave across threads.
     */
    public final Object lock = new Object();
    /**
     * Null until setupCamera opens a camera and again after releaseCamera; each method checks for
     * null first.
     */
    public Camera camera;
    /**
     * The supported picture size with the most pixels, chosen in setupCamera.
     */
    public Camera.Size pictureSize;
    /**
     * Cleared by onAutoFocus and by releaseCamera.
     */
    public boolean focusing;
    public boolean autoFocusSupported;
    public boolean continuousFocusSupported;

    /**
     * Read when a camera is opened and when a picture is turned. Changing it does not reopen a
     * camera that is already open.
     */
    private int cameraFacing = CameraInfo.CAMERA_FACING_BACK;
    private boolean guideMode;
    private PictureCallback pictureCallback;
    /**
     * Delivers the publish bean on the main looper, whatever thread onPictureTaken runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CameraController getInstance() {
        // The outer check keeps later calls free of locking; the inner check stops two threads
        // from both creating an instance.
        if (instance == null) {
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new CameraController();
                }
            }
        }
        return instance;
    }

    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
    }

    public void setPictureCallback(PictureCallback callback) {
        pictureCallback = callback;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /** The facing (CameraInfo.CAMERA_FACING_BACK or FRONT) that the next setup opens. */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public boolean isSupportFrontFacingCamera() {
        return findCamera(CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    /**
     * Returns the first camera id whose facing matches, or -1 when none does; for example, a
     * device with only a back camera gives -1 for FRONT.
     */
    private static int findCamera(int facing) {
        CameraInfo info = new CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Opens the camera of the chosen facing on the texture, with the largest picture size it has;
     * a failure is told to the camera page.
     */
    public void setupCamera(SurfaceTexture texture) {
        synchronized (lock) {
            try {
                // An open camera is reused, so a new facing only takes effect after releaseCamera.
                if (camera == null) {
                    int id = findCamera(cameraFacing);
                    // With no camera of the wanted facing, id 0 is opened instead.
                    camera = Camera.open(id < 0 ? 0 : id);
                }
                camera.setDisplayOrientation(90);
                camera.setPreviewTexture(texture);
                List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
                // Starts from the first size and keeps any size with more pixels; for example,
                // 4000x3000 (12,000,000) beats 3264x2448 (7,990,272).
                pictureSize = sizes.get(0);
                for (Camera.Size size : sizes) {
                    if (size.width * size.height > pictureSize.width * pictureSize.height) {
                        pictureSize = size;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an empty size list, releases the camera so the next setup
                // opens it afresh; the error broadcast then goes out.
                releaseCamera();
                LocalBroadcastManager.getInstance(App.getContext())
                        .sendBroadcast(new Intent("CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR"));
            }
        }
    }

    public Camera.Parameters getCameraParameters() {
        synchronized (lock) {
            // Null when no camera is open, so callers must handle that case.
            return camera == null ? null : camera.getParameters();
        }
    }

    public void startPreview() {
        synchronized (lock) {
            if (camera != null) {
                camera.startPreview();
            }
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    /** The camera page left the screen. */
    public void pausePreview() {
        // Only stops the preview; the camera stays open and held.
        stopPreview();
    }

    public void releaseCamera() {
        synchronized (lock) {
            if (camera != null) {
                // The preview stops before release, and the field is nulled so later calls do
                // nothing until setupCamera runs again.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // Reset even when no camera was open.
            focusing = false;
        }
    }

    /** Starts a focus before a picture when the camera focuses on demand; false when it can't. */
    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        synchronized (lock) {
            // Focusing on demand is skipped when continuous focus is supported. A false return
            // means the callback will not be called.
            if (camera == null || !autoFocusSupported || continuousFocusSupported) {
                return false;
            }
            try {
                camera.autoFocus(callback);
                return true;
            } catch (Exception e) {
                // Exceptions from the camera are logged and reported as false.
                e.printStackTrace();
                return false;
            }
        }
    }

    public void takePicture() {
        synchronized (lock) {
            if (camera != null) {
                // Only the JPEG callback is given, so this controller's onPictureTaken receives
                // the compressed data.
                camera.takePicture(null, null, this);
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Null or undecodable data ends here silently, and no callback is made.
        Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            return;
        }
        // The sensor lies sideways: turn the picture upright, mirror the front camera's as its
        // preview shows, and keep the top square, scaled to the screen width as a crop is, so
        // that the bubbles drawn on it 1:1 land where they were laid.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // Example: a 4000x3000 picture gives side 3000, so on a 1080-pixel-wide screen scale is
        // 0.36.
        float scale = App.getScreenWidth() / (float) side;
        Matrix matrix = new Matrix();
        // The back camera's picture turns 90 degrees and the front camera's 270; the negative x
        // scale then flips the front image horizontally.
        matrix.postRotate(cameraFacing == CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        matrix.postScale(cameraFacing == CameraInfo.CAMERA_FACING_FRONT ? -scale : scale, scale);
        // The source square starts at the raw image's origin and comes out about side*scale pixels
        // wide; for example, 3000x3000 becomes 1080x1080.
        final Bitmap square = Bitmap.createBitmap(picture, 0, 0, side, side, matrix, true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read on the main thread at delivery time, so if it was cleared
                // in the meantime the picture is dropped.
                if (pictureCallback != null) {
                    pictureCallback.showPublishFragment(new PublishBean(square));
                }
            }
        });
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Success is ignored; only the busy flag is cleared.
        focusing = false;
    }

    @Override
    public void onError(int error, Camera camera) {
        // Any camera error closes the camera and is reported with the same broadcast as a failed
        // open.
        releaseCamera();
        LocalBroadcastManager.getInstance(App.getContext())
                .sendBroadcast(new Intent("CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR"));
    }
}
