/*
 * Background loader for the image-selection screen. Before it runs, it shows a loading dialog
 * whose back press cancels this task. In the background it calls the activity's decodeImage on the
 * activity's imageUri. Afterwards it dismisses the dialog, then either reports failure and closes
 * the screen, or stores the bitmap on the activity and shows it with pinch-zoom.
 */
package com.mironor.ui.message;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mironor.R;
import com.mironor.tools.Toaster;
import com.mironor.view.dialog.LoadingDialogFragment;

import uk.co.senab.photoview.PhotoViewAttacher;

final class LoadImageTask extends AsyncTask {

    final MessageSelectImageActivity activity;

    LoadImageTask(MessageSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return activity.decodeImage(activity.imageUri);
    }

    @Override
    protected final void onPostExecute(Object result) {

        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);

        LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());

        // A null result means decodeImage could not open or decode the image.
        if (bitmap == null) {
            Toaster.showShort(R.string.crop_load_pic_failed);
            activity.finish();
        } else {
            activity.bitmap = bitmap;
            activity.photoView.setImageBitmap(bitmap);
            new PhotoViewAttacher(activity.photoView);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(R.string.loading_image);
        loadingDialog.backListener = new CancelLoadListener(this);
        loadingDialog.showLoading(activity.getSupportFragmentManager());
    }
}
