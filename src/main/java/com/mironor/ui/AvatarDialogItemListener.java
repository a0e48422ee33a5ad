/*
 * Turns the avatar dialog's row index into a capture request on the activity's crop helper, which
 * writes to the activity's avatarFile.
 */
package com.mironor.ui;

import android.content.DialogInterface;

final class AvatarDialogItemListener implements DialogInterface.OnClickListener {

    final AvatarDialogClickListener parent;

    AvatarDialogItemListener(AvatarDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row 0 starts the camera and row 1 the gallery, and any other index does nothing. Both
        // pass the same string tag.
        switch (which) {
            case 0:
                parent.activity.cropUtil.startCamera(parent.activity, parent.activity.avatarFile,
                        "profile_setting_avatar_id");
                break;
            case 1:
                parent.activity.cropUtil.startGallery(parent.activity, parent.activity.avatarFile,
                        "profile_setting_avatar_id");
                break;
        }
    }
}
