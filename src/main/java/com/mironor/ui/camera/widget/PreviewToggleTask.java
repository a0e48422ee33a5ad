/*
 * Worker-thread task that starts the controller's preview when the view's previewing flag is set,
 * and stops it otherwise.
 */
package com.mironor.ui.camera.widget;

import com.mironor.ui.camera.utils.CameraController;

/**
 * 预览启停任务
 */
final class PreviewToggleTask implements Runnable {
	final CameraTextureView view;
	
	PreviewToggleTask(CameraTextureView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		if (view.previewing) {
		    CameraController.getInstance().startPreview();
		} else {
		    CameraController.getInstance().stopPreview();
		}
	}
}
