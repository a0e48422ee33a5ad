/*
 * Maps a row of the registration avatar dialog to a capture on RegisterActivity's crop helper,
 * which writes into its avatarFile.
 */
package com.mironor.ui;

import android.content.DialogInterface;

final class RegisterAvatarDialogListener implements DialogInterface.OnClickListener {

    final RegisterActivity activity;

    RegisterAvatarDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row 0 opens the camera and row 1 the gallery. All other rows are ignored. Both use the
        // same string tag.
        switch (which) {
            case 0:
                activity.cropUtil.startCamera(activity, activity.avatarFile, "register_avatar");
                break;
            case 1:
                activity.cropUtil.startGallery(activity, activity.avatarFile, "register_avatar");
                break;
        }
    }
}
