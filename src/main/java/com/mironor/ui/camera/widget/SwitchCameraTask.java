/*
 * Worker-thread task that flips between the back and front camera on the same surface, then clears
 * the view's busy flag.
 */
package com.mironor.ui.camera.widget;

import android.hardware.Camera.CameraInfo;

import com.mironor.ui.camera.utils.CameraController;

/**
 * 前后镜头切换任务
 */
public final class SwitchCameraTask implements Runnable {
	final CameraTextureView view;
	
	public SwitchCameraTask(CameraTextureView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
	    // Without a front camera there is nothing to switch to, so busy is cleared and the current
	    // camera is kept.
	    if (!CameraController.getInstance().isSupportFrontFacingCamera()) {
	        view.busy = false;
	        return;
	    }
	    CameraController.getInstance().releaseCamera();
	    int facing = CameraController.getInstance().getCameraFacing();
	    
	    // Any facing other than back becomes back.
	    facing = CameraInfo.CAMERA_FACING_BACK == facing ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        CameraController.getInstance().setCameraFacing(facing);
        CameraController.getInstance().setupCamera(view.surfaceTexture);
        // The setup-done message makes the view apply parameters and restart the preview for the
        // new camera.
        view.handler.sendEmptyMessage(CameraTextureView.MSG_CAMERA_SETUPED);

		view.busy = false;
	}
}
