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
	    // With no front camera there is nothing to switch. busy is still cleared so the switch can
	    // be tried again.
	    if (!CameraController.getInstance().isSupportFontFacingCamera()) {
	        view.busy = false;
	        return;
	    }
	    CameraController.getInstance().releaseCamera();
	    int id = CameraController.getInstance().getCameraIndex();
	    
	    // Any id other than back becomes back.
	    id = CameraInfo.CAMERA_FACING_BACK == id ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        CameraController.getInstance().setCameraIndex(id);
        CameraController.getInstance().setupCamera(view.surfaceTexture);
        view.handler.sendEmptyMessage(CameraTextureView.MSG_CAMERA_SETUPED);

		// busy is cleared only after the setup message has been posted.
		view.busy = false;
	}
}
