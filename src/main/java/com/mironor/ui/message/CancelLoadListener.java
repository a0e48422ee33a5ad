/*
 * Back-press handler for the image-loading dialog: it cancels the activity's running load task,
 * clears that reference, reports RESULT_CANCELED and closes the screen.
 */
package com.mironor.ui.message;

import android.app.Activity;

import com.mironor.view.dialog.LoadingDialogFragment;

// 取消加载
final class CancelLoadListener implements LoadingDialogFragment.LoadingBackListener {

    final LoadImageTask task;

    CancelLoadListener(LoadImageTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadingBack() {
        task.activity.loadTask.cancel(true);
        task.activity.loadTask = null;
        task.activity.setResult(Activity.RESULT_CANCELED);
        task.activity.finish();
    }
}
