/*
 * Shows a titled list dialog for choosing the avatar source. The tapped row index goes to
 * AvatarDialogItemListener, which starts the capture.
 */
package com.mironor.ui;

import android.view.View;

import com.mironor.R;
import com.mironor.view.dialog.DialogListBuilder;

final class AvatarDialogClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;

    AvatarDialogClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A new builder and dialog are made on every click.
        new DialogListBuilder(activity)
                .setTitle(R.string.text_choose_avatar)
                .setItems(R.array.options_menu_array, new AvatarDialogItemListener(this))
                .dialog
                .show();
    }
}
