/*
 * Worker-thread task that opens and sets up the camera on the view's surface, then posts the
 * setup-done message to the view's handler.
 */
package com.mironor.ui.camera.widget;

import com.mironor.ui.camera.utils.CameraController;

/**
 * 相机初始化任务
 */
final class SetupCameraTask implements Runnable {
	final CameraTextureView view;
	
	SetupCameraTask(CameraTextureView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		CameraController.getInstance().setupCamera(view.surfaceTexture);
		view.handler.sendEmptyMessage(CameraTextureView.MSG_CAMERA_SETUPED);
	}
}
