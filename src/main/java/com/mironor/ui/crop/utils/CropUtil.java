/*
 * Drives a pick-then-crop flow. The camera or gallery is started for a result, and the chosen
 * picture is then handed to CropImageActivity. startCamera and startGallery record a temp file and
 * a crop id, then launch with ACTION_CAMERA or ACTION_GALLERY. handleActivityResult turns either
 * result into a crop intent that carries those two values. saveState and restoreState keep the two
 * fields across activity recreation. cropBitmap is a separate static helper that scales a bitmap
 * to fill a target size and center-crops it.
 */
package com.mironor.ui.crop.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mironor.App;
import com.mironor.R;
import com.mironor.ui.crop.CropImageActivity;

import java.io.File;
import java.io.IOException;

public class CropUtil {

    /**
     * These keys name both the saved-state entries and the extras put on the crop intent, so the
     * crop screen reads the same names.
     */
    public static final String BUNDLE_TEMP_FILE_PATH = "CropUtil.BUNDLE_TEMP_FILE_PATH";
    public static final String BUNDLE_CROP_PIC_ID = "CropUtil.BUNDLE_CROP_PIC_ID";

    /**
     * These are request codes for startActivityForResult. handleActivityResult acts only on
     * ACTION_CAMERA and ACTION_GALLERY; an ACTION_CROP result falls through to false here.
     */
    public static final int ACTION_CAMERA = 50;
    public static final int ACTION_GALLERY = 51;
    public static final int ACTION_CROP = 52;

    /**
     * Each start call sets tempFile and cropPicId, and they must outlive recreation of the
     * activity until the result comes back, which is why they go through saveState and
     * restoreState.
     */
    private File tempFile;
    private String cropPicId;
    private boolean needPublishBlurBitmap;

    public void setNeedPublishBlurBitmap(boolean needPublishBlurBitmap) {
        this.needPublishBlurBitmap = needPublishBlurBitmap;
    }

    private CropUtil() {
    }

    public String getCropPicId() {
        return cropPicId;
    }

    public CropUtil(@Nullable Bundle bundle) {
        restoreState(bundle);
    }

    /**
     * A null bundle, or an empty value for either key, leaves the matching field as it was instead
     * of clearing it.
     */
    public final void restoreState(@Nullable Bundle bundle) {
        if (bundle != null) {
            String tempFileData = bundle.getString(BUNDLE_TEMP_FILE_PATH);
            String cropPicIdData = bundle.getString(BUNDLE_CROP_PIC_ID);
            if (!TextUtils.isEmpty(tempFileData)) {
                tempFile = new File(tempFileData);
            }
            if (!TextUtils.isEmpty(cropPicIdData)) {
                cropPicId = cropPicIdData;
            }
        }
    }

    /**
     * bundle must be non-null. A null tempFile or an empty cropPicId is simply not written.
     */
    public final void saveState(Bundle bundle) {
        if (tempFile != null) {
            bundle.putString(BUNDLE_TEMP_FILE_PATH, tempFile.getPath());
        }
        if (!TextUtils.isEmpty(cropPicId)) {
            bundle.putString(BUNDLE_CROP_PIC_ID, cropPicId);
        }
    }

    /**
     * Scales along the side that must fill the target, then crops the middle. For example, a
     * 1000x500 bitmap cut to 200x200 has aspect 2 > 1, so scale = 200/500 = 0.4 and src becomes
     * 400x200. x = 200 and y = 0, so the crop starts at (100,0). m is overwritten by setScale when
     * scaling happens. The input bitmap is recycled whenever a new one is produced, so callers
     * must not reuse it.
     */
    public static Bitmap cropBitmap(Matrix m, Bitmap bitmap, int w, int h) {
        int iw = bitmap.getWidth();
        int ih = bitmap.getHeight();
        float scale = 1.0f;
        if (iw / (float) ih > w / (float) h) {
            scale = (float) h / ih;
            if (scale >= 0.9F && scale <= 1.0F) {
                scale = 1.0f;
            } else {
                m.setScale(scale, scale);
            }
        } else {
            scale = (float) w / iw;
            if (scale >= 0.9F && scale <= 1.0F) {
                scale = 1.0f;
            } else {
                m.setScale(scale, scale);
            }
        }
        // A scale in [0.9, 1.0] is snapped to 1, which skips the resampled copy. For example,
        // 210x210 to 200x200 gives 0.952, which becomes 1, and the 5-pixel margins are cropped
        // away instead.
        Matrix matrix = scale != 1.0f ? m : null;
        Bitmap src = matrix != null ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : bitmap;
        // createBitmap can return its source object, so recycling only when a different bitmap
        // came back keeps the returned one usable.
        if (src != bitmap) {
            bitmap.recycle();
        }
        iw = src.getWidth();
        ih = src.getHeight();
        // Half of each excess is skipped on both sides, which centers the w x h window.
        int x = Math.max(0, iw - w);
        int y = Math.max(0, ih - h);
        Bitmap cropped = Bitmap.createBitmap(src, x / 2, y / 2, w, h);
        if (cropped != src) {
            src.recycle();
        }
        return cropped;
    }

    /**
     * The fields are stored before launch so handleActivityResult can locate the file later. If
     * createCameraIntent returns null, nothing is launched, and exceptions from
     * startActivityForResult are only printed.
     */
    public final void startCamera(@NonNull Activity activity, @NonNull File file, String cropPicId) {
        tempFile = file;
        this.cropPicId = cropPicId;
        Intent intent = createCameraIntent(activity.getContentResolver(), file);
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, ACTION_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void startGallery(@NonNull Activity activity, File file, String cropPicId) {
        tempFile = file;
        this.cropPicId = cropPicId;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // file may be null here. EXTRA_OUTPUT is added only when a file exists, so a null file
        // still opens the picker.
        if (tempFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, App.getContext().getString(R.string.choose_picture)), ACTION_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the crop screen was started. A result other than RESULT_OK, or any
     * other request code, returns false.
     */
    public final boolean handleActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera or gallery
                case ACTION_CAMERA:
                case ACTION_GALLERY: {
                    Intent intent = null;
                    Uri uri = data != null ? data.getData() : null;
                    Intent cropIntent = new Intent(App.getContext(), CropImageActivity.class);
                    // && binds tighter than ||. The temp file's URI is used when no data URI came
                    // back and a temp file exists, or when the returned URI is an empty string.
                    if (tempFile != null && uri == null || uri != null && uri.toString().length() == 0) {
                        uri = Uri.fromFile(tempFile);
                    }
                    if (uri != null) {
                        Bundle bundle = new Bundle();
                        // cropPicId is put even when null, while the path is added only for a
                        // non-null tempFile.
                        bundle.putString(BUNDLE_CROP_PIC_ID, cropPicId);
                        if (tempFile != null) {
                            bundle.putString(BUNDLE_TEMP_FILE_PATH, tempFile.getPath());
                        }
                        cropIntent.setData(uri);
                        cropIntent.putExtras(bundle);
                        intent = cropIntent;
                    }
                    boolean canHandle = intent != null;
                    if (canHandle) {
                        activity.startActivityForResult(intent, ACTION_CROP);
                    }
                    return canHandle;
                }
            }
        }
        return false;
    }

    /**
     * @return the capture intent, or null if the file or the media entry can't be created.
     */
    @Nullable
    public static Intent createCameraIntent(@NonNull ContentResolver cr, @NonNull File cameraFile) {
        // An existing file is deleted so the capture starts fresh. A MediaStore row for the
        // picture is inserted before capture. Returns null on IOException or a failed insert.
        try {
            // create, if necessary
            File parentFile = cameraFile.getParentFile();
            parentFile.mkdirs();

            // delete if exist
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            // create if new file
            cameraFile.createNewFile();

            String fileName = cameraFile.getName();
            String filetitle = "camera-" + System.currentTimeMillis() + ".jpeg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filetitle);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                return intent;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
