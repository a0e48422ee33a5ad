/*
 * Dismiss handler for the camera guide tip. It records in preferences that the tip was seen,
 * clears the fragment's showGuideTip flag and turns guide mode off in the shared CameraController.
 */
package com.mironor.ui.home;

import com.mironor.instances.Preferences;
import com.mironor.ui.camera.utils.CameraController;
import com.mironor.view.dialog.GuideTipDialog;

/**
 * The camera tip was seen: it does not show again, and the navigation guides may follow.
 */
final class CameraGuideTipListener implements GuideTipDialog.GuideTipListener {

    final CameraFragment fragment;

    CameraGuideTipListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuideDismiss() {
        Preferences.getInstance().putTrue("guide_camera_tip_v2");
        fragment.showGuideTip = false;
        CameraController.getInstance().setGuideMode(false);
    }
}
