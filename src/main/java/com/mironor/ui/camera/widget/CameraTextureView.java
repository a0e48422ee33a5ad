/*
 * Shows the camera preview on a TextureView and drives the camera through the shared
 * CameraController singleton. Camera work runs in order on one background thread. A ready surface
 * posts an open message, and the setup task opens the camera and posts a setup-done message back
 * through the handler. The handler then sizes the view, writes camera parameters and queues a
 * preview start or stop. Flags such as previewing, busy, surfaceDestroyed and the controller's
 * focusing are shared between this view, its tasks and the controller.
 */
package com.mironor.ui.camera.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.mironor.App;
import com.mironor.base.CommonHandlerListener;
import com.mironor.ui.camera.utils.CameraController;
import com.mironor.ui.camera.utils.CameraHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拍摄自定义View --> 在<code>TextureView</code>上展示预览画面
 */
public class CameraTextureView extends TextureView implements
        TextureView.SurfaceTextureListener, CommonHandlerListener, View.OnTouchListener {
    /**
     * Handler message codes: the first asks for the camera to be opened, the second reports that
     * setup on the worker thread has finished.
     */
    final static int MSG_CAMERA_OPEN = 201;
    final static int MSG_CAMERA_SETUPED = 202;

	/**
	 * When released is set, a surface that becomes available does not open the camera;
	 * surfaceDestroyed tells the setup-done step to release a camera whose surface is already
	 * gone.
	 */
	public boolean released;
	public boolean surfaceDestroyed;
    /**
     * True from a switch request until SwitchCameraTask ends, so switch requests made in between
     * are dropped.
     */
    public boolean busy;

    public CommonHandler handler;

    /**
     * One worker thread runs setup, preview toggle and switch tasks one after another in
     * submission order, so a toggle queued after a setup never runs before it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Read by PreviewToggleTask on the worker thread to choose between starting and stopping the
	 * preview.
	 */
	public boolean previewing = true;
	/** Whether the page wants the preview running, and whether the page is paused. */
	public boolean needPreview = true;
	public boolean paused;

	/**
	 * Set when the surface becomes available; the setup and switch tasks hand it to the
	 * controller.
	 */
	SurfaceTexture surfaceTexture;

    public CameraTextureView(Context context) {
        super(context);
        initView();
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
       initView();
    }

    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here. The handler is bound to the looper of the thread that builds
     * the view, and its messages are handled on that thread.
     */
    private void initView() {
        handler = new CommonHandler(this);
        setOnTouchListener(this);
        setSurfaceTextureListener(this);
        // 为TextureView增加不明显的形变
        setScaleX(1.00001f);
    }
	
    public final void openCamera() {
        executor.execute(new SetupCameraTask(this));
    }
    
    public final void togglePreview() {
        executor.execute(new PreviewToggleTask(this));
    }

    /**
     * Forces previewing on before queueing the toggle, so the task starts the preview whatever
     * needPreview says.
     */
    public final void startPreview() {
        previewing = true;
        togglePreview();
    }

    /** Runs or stops the preview as the page now needs it. */
    public final void updatePreview() {
        previewing = needPreview;
        togglePreview();
    }

    /** Switches between the back and front camera, one switch at a time. */
    public final void switchCamera() {
        if (!busy) {
            busy = true;
            executor.execute(new SwitchCameraTask(this));
        }
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Only the press starts focusing; in every case the event still goes on to the view's
	    // normal touch handling.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
	        // Only taps whose y lies within the view's width count, which is a square region at
	        // the top of the view; for a view 1080 wide, a tap at y 1500 is ignored.
	        boolean touchFocus = y <= v.getRight() - v.getLeft();
	        if (touchFocus) {
	            CameraController cameraController = CameraController.getInstance();
	            // Tap focus is skipped when neither focus mode is supported, when no camera is
	            // open, or while a focus run is still going.
	            if (!(cameraController.autoFocusSupported || cameraController.continuousFocusSupported)
                        || cameraController.camera == null
                        || cameraController.focusing) {
	                return super.onTouchEvent(event);
	            }
	            try {
	                // focusing is set before the parameters change so that further taps are
	                // dropped until it is cleared; the catch clears it again if any camera call
	                // throws.
	                cameraController.focusing = true;
	                Camera.Parameters p = cameraController.getCameraParameters(); 
	                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	                if (p.getMaxNumFocusAreas() > 0) {  
	                    // The metering area is built with factor 1.5, against 1 for the focus
	                    // area. Each list holds one area at weight 1000, the top of the
	                    // Camera.Area weight range.
	                    Rect focusRect = CameraHelper.calculateTapArea(v, x, y, 1f);    
	                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();    
	                    focusAreas.add(new Camera.Area(focusRect, 1000));    
	                    p.setFocusAreas(focusAreas);    
	                }    

	                if (p.getMaxNumMeteringAreas() > 0){    
	                    Rect meteringRect = CameraHelper.calculateTapArea(v, x, y, 1.5f); 
	                    List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();    
	                    meteringAreas.add(new Camera.Area(meteringRect, 1000));                
	                    p.setMeteringAreas(meteringAreas);    
	                }    
	                cameraController.camera.setParameters(p);
	                // The controller itself is passed as the autofocus callback.
	                cameraController.camera.autoFocus(cameraController);
	            } catch (Exception e) {
                    e.printStackTrace();
                    cameraController.focusing = false;
	            }
	        }
	    }
	    return super.onTouchEvent(event);
	}

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        // A new surface clears surfaceDestroyed. The open goes through a handler message, which
        // queues SetupCameraTask on the worker.
        surfaceTexture = surface;
        surfaceDestroyed = false;
        if (!released) {
        	handler.sendEmptyMessage(MSG_CAMERA_OPEN);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The camera is released before the flag is set. Returning false tells TextureView not to
        // release the SurfaceTexture itself.
        CameraController.getInstance().releaseCamera();
        surfaceDestroyed = true;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CAMERA_OPEN:
                openCamera();
                break;
            case MSG_CAMERA_SETUPED:
                try {
                    // Setup ran on the worker; if the surface went away meanwhile, the freshly
                    // opened camera is released and no parameters or preview are applied.
                    if (surfaceDestroyed) {
                        CameraController.getInstance().releaseCamera();
                        return;
                    }
                    
                    // The preview size is chosen from the camera's parameters, the controller's
                    // picture size and the screen width.
                    Camera.Size size = CameraHelper.getOptimalPreviewSize(CameraController.getInstance().getCameraParameters(), CameraController.getInstance().pictureSize, App.getScreenWidth());
                    if (size != null) {
                        int width = App.getScreenWidth();
                        // The height keeps the preview's ratio at full screen width: a 1280x720
                        // preview at width 1080 gives 1280/720*1080 = 1920.
                        int height = (int) ((double) size.width / size.height * width);
                        // Layout is requested only when the size actually changes.
                        if (getLayoutParams().width != width || getLayoutParams().height != height) {
                            getLayoutParams().width = width;
                            getLayoutParams().height = height;
                            requestLayout();
                        }
                    }
                    CameraController cameraController = CameraController.getInstance();
                    setupParameters:
                    {
                        try {
                            Camera.Parameters p = cameraController.getCameraParameters();
                            // 参数或相机不可用时跳过设置，且不重置对焦状态
                            if (p == null || cameraController.camera == null) {
                                break setupParameters;
                            }
                            synchronized (cameraController.lock) {
                                List<String> focusModes = p.getSupportedFocusModes();
                                // Continuous-picture focus is preferred, then auto focus, and each
                                // supported mode sets the flag that onTouch checks before tap
                                // focusing. With neither mode, both flags are cleared and tap
                                // focus is off.
                                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                    cameraController.continuousFocusSupported = true;
                                    p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                    cameraController.autoFocusSupported = true;
                                    p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                } else {
                                    cameraController.continuousFocusSupported = false;
                                    cameraController.autoFocusSupported = false;
                                }
                                if (size != null) {
                                    p.setPreviewSize(size.width, size.height);
                                }
                                // The picture size always comes from the controller, even when no
                                // preview size was found.
                                p.setPictureSize(cameraController.pictureSize.width, cameraController.pictureSize.height);
                                // On devices whose model string matches this check, the preview
                                // frame rate range is set to 7 to 30 frames per second, given in
                                // the API's thousandths.
                                if (Build.MODEL.contains("Nexus 5")) {
                                    p.setPreviewFpsRange(7000, 30000);
                                }
                                cameraController.camera.setParameters(p);
                                // The controller receives the camera's error callbacks.
                                cameraController.camera.setErrorCallback(cameraController);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after success or a caught failure, so the new camera always
                        // starts with focusing cleared.
                        cameraController.focusing = false;
                    }

                    // The preview is started or stopped according to previewing, even when
                    // parameter setup was skipped.
                    togglePreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
