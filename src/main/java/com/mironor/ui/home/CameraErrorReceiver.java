/*
 * Receiver that shows an OK-only dialog with the camera open error message over the
 * CameraFragment's activity, whatever broadcast it gets.
 */
package com.mironor.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mironor.R;
import com.mironor.view.dialog.DialogBuilder;

/**
 * The camera could not be opened: says so, once at a time.
 */
final class CameraErrorReceiver extends BroadcastReceiver {

    final CameraFragment fragment;

    CameraErrorReceiver(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A detached fragment has nowhere to show a dialog, and while a dialog is still showing a
        // repeated error adds no second one.
        if (fragment.getActivity() == null || (fragment.dialogBuilder != null && fragment.dialogBuilder.dialog.isShowing())) {
            return;
        }
        // The builder is stored on the fragment so the next broadcast can check whether this
        // dialog is still up.
        fragment.dialogBuilder = new DialogBuilder(fragment.getActivity())
                .setMessageRes(R.string.camera_open_error)
                .setPositiveButton(R.string.ok, null);
        fragment.dialogBuilder.dialog.show();
    }
}
