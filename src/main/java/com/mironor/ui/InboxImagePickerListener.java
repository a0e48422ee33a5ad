/*
 * Picks an image source for the inbox detail screen. Item 0 launches the camera and item 1 a
 * gallery chooser, and each is started for a result that the activity receives under the matching
 * CropUtil request code.
 */
package com.mironor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mironor.App;
import com.mironor.R;
import com.mironor.ui.crop.utils.CropUtil;

import java.io.File;

final class InboxImagePickerListener implements DialogInterface.OnClickListener {
  final InboxDetailActivity activity;

  InboxImagePickerListener(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        // A fresh temp file from the activity's image helper is handed to CropUtil as the capture
        // target.
        File imageFile = activity.imageHelper.createTempImageFile();
        activity.startActivityForResult(CropUtil.createCameraIntent(activity.getContentResolver(), imageFile), CropUtil.ACTION_CAMERA);
        break;
      case 1:
        imageFile = activity.imageHelper.createTempImageFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        // The output path and JPEG format extras are added only when a temp file could be created;
        // otherwise the plain GET_CONTENT request is sent.
        if (imageFile != null) {
          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
          intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        }
        activity.startActivityForResult(Intent.createChooser(intent, App.getContext().getString(R.string.title_select_image)), CropUtil.ACTION_GALLERY);
        break;
    }
  }
}
