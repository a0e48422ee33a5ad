/*
 * Loads the crop source in the background and shows it in the crop view. onPreExecute shows a
 * loading dialog whose back press cancels the task, and doInBackground decodes a screen-sized
 * bitmap. onPostExecute dismisses the dialog. On failure it closes the screen; otherwise it
 * rotates the bitmap to match its EXIF orientation before setting it.
 */
package com.mironor.ui.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.support.media.ExifInterface;

import com.edmodo.cropper.CropImageView;
import com.mironor.R;
import com.mironor.tools.FileUtil;
import com.mironor.tools.Toaster;
import com.mironor.view.dialog.LoadingDialogFragment;

import java.io.InputStream;

final class LoadImageTask extends AsyncTask {

    final CropImageActivity activity;

    LoadImageTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return activity.decodeScaledBitmap(activity.imageUri);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
        // A failed decode closes the screen after a short message.
        if (bitmap == null) {
            Toaster.showShort(R.string.crop_load_pic_failed);
            activity.finish();
            return;
        }
        ExifInterface exif = null;
        InputStream inputStream = null;
        try {
            // If EXIF cannot be read, exif stays null and the image is shown unrotated. It is read
            // through the resolver, so a picker's content uri works as a file uri does.
            inputStream = activity.getContentResolver().openInputStream(activity.imageUri);
            exif = new ExifInterface(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(inputStream);
        }
        
        CropImageView crop = activity.cropView;
        if (bitmap != null) {
            if (exif == null) {
                crop.setImageBitmap(bitmap);
            } else {
                Matrix matrix = new Matrix();
                int rotate = -1;
                // Only the three plain rotations are handled. Normal, mirrored and unknown
                // orientations leave rotate at -1, and the bitmap is shown as decoded.
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_180: //旋转180度
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270: //顺时针旋转270度
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90: //顺时针旋转90度
                        rotate = 90;
                        break;
                }

                if (rotate == -1) {
                    crop.setImageBitmap(bitmap);
                    return;
                }
                matrix.postRotate(rotate);
                // The rotated copy is built before the source is recycled, and only the copy goes
                // to the crop view.
                Bitmap rotBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                crop.setImageBitmap(rotBmp);
                bitmap.recycle();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog's back listener lets the user cancel the load, which also finishes the
        // activity.
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(R.string.h8_loading_pic);
        fragment.backListener = new CancelLoadingListener(this);
        fragment.showLoading(activity.getSupportFragmentManager());
    }
}
