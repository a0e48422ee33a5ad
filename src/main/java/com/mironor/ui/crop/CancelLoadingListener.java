/*
 * A back press on the loading dialog cancels the running image load and closes the crop screen
 * with RESULT_CANCELED.
 */
package com.mironor.ui.crop;

import com.mironor.view.dialog.LoadingDialogFragment;

final class CancelLoadingListener implements LoadingDialogFragment.LoadingBackListener {

    final LoadImageTask task;

    CancelLoadingListener(LoadImageTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadingBack() {
        // A cancelled AsyncTask does not run onPostExecute, so the decoded bitmap is never shown.
        if (task.activity.loadTask != null) {
            task.activity.loadTask.cancel(true);
            task.activity.loadTask = null;
        }
        
        task.activity.setResult(CropImageActivity.RESULT_CANCELED);
        task.activity.finish();
    }

}
