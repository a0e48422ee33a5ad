/*
 * Shows an image given as the launching Intent's data URI and lets the user accept it. onCreate
 * starts a LoadImageTask, which runs decodeImage off the main thread. decodeImage downsamples the
 * image when it is larger than the screen, writes it as a JPEG to the INTENT_IMAGE_PATH path and
 * returns the bitmap. The select action stores that bitmap in ImageLoaderManager under the same
 * path and returns RESULT_OK. LoadImageTask and CancelLoadListener read and write the
 * package-private fields directly.
 */
package com.mironor.ui.message;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.FileUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

public class MessageSelectImageActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    public static final String INTENT_IMAGE_PATH = "MessageSelectImageActivity.INTENT_IMAGE_PATH";

    Uri imageUri;
    private String imagePath;

    /**
     * Null until loading succeeds; the select action reports RESULT_OK only when it is set.
     */
    Bitmap bitmap;
    private ContentResolver contentResolver;
    LoadImageTask loadTask;
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_select_image);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
        toolbar.inflateMenu(R.menu.message_menu_select_image);
        toolbar.setOnMenuItemClickListener(this);

        photoView = (PhotoView) findViewById(R.id.photo_view);
        contentResolver = getContentResolver();

        Intent intent = getIntent();
        imageUri = intent.getData();

        // With no URI there is nothing to load, so the screen closes at once.
        if (imageUri == null) {
            Toaster.showShort(R.string.get_pic_from_gallery_failed);
            finish();
        } else {
            imagePath = intent.getStringExtra(INTENT_IMAGE_PATH);
            // A new task starts only when none exists or the last one has finished, so a running
            // load is not started twice.
            if (loadTask == null || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                loadTask = new LoadImageTask(this);
                CommonUtil.executeTask(loadTask);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select:
                // Without a bitmap the screen still closes, leaving the default RESULT_CANCELED or
                // any result set earlier.
                if (bitmap != null) {
                    ImageLoaderManager.getInstance().putBitmap(imagePath, bitmap);
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
        return true;
    }

    /**
     * Opens the URI twice, because the bounds-only pass consumes the stream; it is closed and
     * reopened for the real decode. Any exception is printed and the current result is returned,
     * which is null if decoding never completed.
     */
    final Bitmap decodeImage(Uri imageUri) {
        Bitmap result = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = contentResolver.openInputStream(imageUri);

            // 检测是否需要压缩图片

            // 获取图片所要设置的宽度
            int width = App.getScreenWidth();
            // 获取图片所要设置的高度
            int height = App.getScreenHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            // 获取原图的宽和高
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;

            // 如果原图的宽度或者高度大于需求，则计算原图的采样率
            if (srcHeight > height || srcWidth > width) {
                // E.g. a 4000x3000 source on a 1080x1920 screen: heightRatio 3000/1920 = 1 and
                // widthRatio 4000/1080 = 3, so inSampleSize = 3, which BitmapFactory may round
                // down to the power of two 2.
                int heightRatio = srcHeight / height;
                int widthRatio = srcWidth / width;
                options.inSampleSize = Math.max(widthRatio, heightRatio);
            }

            // 计算出要压缩的采样率之后，通过流重新加载
            options.inJustDecodeBounds = false;
            FileUtil.closeQuietly(inputStream);
            inputStream = contentResolver.openInputStream(imageUri);
            result = BitmapFactory.decodeStream(inputStream, null, options);

            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                FileUtil.deleteFile(imageFile);
            }
            imageFile.createNewFile();
            outputStream = new FileOutputStream(imageFile);
            result.compress(Bitmap.CompressFormat.JPEG, 92, outputStream);
            outputStream.flush();
            FileUtil.closeQuietly(outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(inputStream);
            FileUtil.closeQuietly(outputStream);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_fade_in, R.anim.activity_finish_fade_in);
    }
}
