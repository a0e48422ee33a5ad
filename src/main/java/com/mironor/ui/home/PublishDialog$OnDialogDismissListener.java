package com.mironor.ui.home;

/**
 * Called by the dialog after it dismisses itself, whether the countdown ran out or the user shared
 * or closed.
 */
public interface PublishDialog$OnDialogDismissListener {
    void onDismiss();
}
