/*
 * Screen that loads an image from the intent's uri, lets the user crop it to a square and hands
 * the result back. onCreate reads the uri and extras and starts LoadImageTask. That task decodes
 * through decodeScaledBitmap off the main thread and fills cropView. The done menu item crops the
 * image and scales it to screen width. It then stores the bitmap in ImageLoaderManager under the
 * pic id and finishes with RESULT_OK.
 */
package com.mironor.ui.crop;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.text.TextUtils;
import android.view.MenuItem;

import com.edmodo.cropper.CropImageView;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.FileUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.crop.utils.CropUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 裁剪图片
 */
public class CropImageActivity extends BaseActivity implements OnMenuItemClickListener {
    /**
     * Filled by LoadImageTask when decoding finishes.
     */
    CropImageView cropView;

    private ContentResolver resolver;
    /**
     * The running load, if any; CancelLoadingListener cancels it and clears it.
     */
    LoadImageTask loadTask;

    Uri imageUri;

    private File tempFile;
    private String picId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new CropBackClickListener(this));
        toolbar.inflateMenu(R.menu.activity_crop);
        toolbar.setOnMenuItemClickListener(this);
        
        cropView = (CropImageView) findViewById(R.id.CropImageView);
        resolver = getContentResolver();
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        imageUri = intent.getData();
        // Without a uri there is nothing to crop, so the screen closes at once.
        if (imageUri == null) {
            Toaster.showShort(R.string.get_pic_from_gallery_failed);
            finish();
        } else {
            if (extras != null) {
                // The pic id is the key the cropped bitmap is stored under when done is tapped.
                picId = extras.getString(CropUtil.BUNDLE_CROP_PIC_ID);

                String tempFilePath = extras.getString(CropUtil.BUNDLE_TEMP_FILE_PATH);
                if (!TextUtils.isEmpty(tempFilePath)) {
                    tempFile = new File(tempFilePath);
                }
            }
            
            // A new load starts only when none is running.
            if (null == loadTask || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                loadTask = new LoadImageTask(this);
                CommonUtil.executeTask(loadTask);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.id_done: {
                Bitmap bitmap = cropView.getCroppedImage();
                // If nothing can be cropped, the tap does nothing and the screen stays open.
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // The crop is scaled to a square of screen width, and a fresh identity matrix
                    // is passed.
                    bitmap = CropUtil.cropBitmap(matrix, bitmap, App.getScreenWidth(), App.getScreenWidth());
                    
                    ImageLoaderManager.getInstance().putBitmap(picId, bitmap);
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
            case R.id.id_rotate90: {
                cropView.rotateImage(90);
            }
            break;
        }
        // Every menu click counts as handled.
        return true;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The ratio is set again each time the window gains focus.
        if (hasFocus) {
            // 裁剪框宽高比固定为1:1
            cropView.setFixedAspectRatio(true);
            cropView.setAspectRatio(1, 1);
        }
    }

    /**
     * 从指定路径中解析出压缩图片的数据流传至Bitmap对象
     *
     * @param uri 图片路径
     * @return Bitmap
     */
     final Bitmap decodeScaledBitmap(Uri uri) {
        // Returns null when opening or decoding throws; LoadImageTask then shows an error and
        // closes the screen.
        Bitmap dstBmp = null;
        float scale = 0;//缩放的比例

        InputStream inputStream = null;
        try {
            inputStream = resolver.openInputStream(uri);
            int dstWidth = App.getScreenWidth(), dstHeight = App.getScreenHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's width and height, with no pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, options);

            int picWidth = options.outWidth;
            int picHeight = options.outHeight;

            if (picHeight > dstHeight || picWidth > dstWidth) {
                // An image larger than the screen is subsampled by the bigger integer ratio:
                // 4320x2160 on a 1080x1920 screen gives max(4, 1) = 4 and decodes at about
                // 1080x540.
                options.inSampleSize = Math.max(picWidth / dstWidth, picHeight / dstHeight);
            } else {
                // An image that is not larger is decoded at full size and later scaled up by the
                // bigger ratio, so it covers the screen both ways: 800x600 on 1080x1920 gives
                // max(1.35, 3.2) = 3.2, which is 2560x1920.
                options.inSampleSize = 1;
                float wScale = dstWidth * 1.f / (float) picWidth;
                float hScale = dstHeight * 1.f / (float) picHeight;

                scale = Math.max(wScale, hScale);
            }

            options.inJustDecodeBounds = false;
            // The stream is closed and reopened because the bounds pass consumed the first one.
            FileUtil.closeQuietly(inputStream);
            inputStream = resolver.openInputStream(uri);
            dstBmp = BitmapFactory.decodeStream(inputStream, null, options);

            // scale stays 0 for a subsampled image, so only small images are scaled.
            if (scale > 0) {
                int newWidth = (int) (picWidth * scale);
                int newHeight = (int) (picHeight * scale);

                dstBmp = Bitmap.createScaledBitmap(dstBmp, newWidth, newHeight, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reopened stream is closed here on success and on failure alike.
            FileUtil.closeQuietly(inputStream);
        }

        return dstBmp;
    }
}
