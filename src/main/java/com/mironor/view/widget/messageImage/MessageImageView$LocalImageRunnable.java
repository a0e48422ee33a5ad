package com.mironor.view.widget.messageImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mironor.tools.FileUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;

import java.io.FileInputStream;

/**
 * Decodes a local file off the UI thread and posts the result back to the view's handler. A view
 * that is not attached gets nothing.
 */
public class MessageImageView$LocalImageRunnable implements Runnable {
    final MessageImageView view;
    String imagePath;
    boolean needsCaching;
    private int viewHeight;
    private int viewWidth;

    public MessageImageView$LocalImageRunnable(
    		MessageImageView view,
            final String imagePath) {
    	this.view = view;
    	// needsCaching stays true on a cache hit or a failed decode, so the result is set without
    	// a fade. It becomes false only after a file decode.
    	needsCaching = true;
        this.imagePath = imagePath;
        viewWidth = view.getMeasuredWidth();
        viewHeight = view.getMeasuredHeight();
    }

    public String getImagePath() {
    	return imagePath;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageLoaderManager.getInstance().getBitmap(imagePath);

        if (null == bitmap) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(imagePath);
                final BitmapFactory.Options tempOptions = new BitmapFactory.Options();
                tempOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, tempOptions);

                int imageWidth = tempOptions.outWidth;
                int imageHeight = tempOptions.outHeight;

                // Integer division, for example a 2000x1500 image in a 500x500 view: 1500/500=3
                // and 2000/500=4, so the sample size is 4. An image only a little larger than the
                // view gives 1, which means no reduction.
                if (viewHeight > 0 && viewWidth > 0
                        && (imageHeight > viewHeight || imageWidth > viewWidth)) {
                    int heightScale = imageHeight / viewHeight;
                    int widthScale = imageWidth / viewWidth;

                    int scale = Math.max(widthScale, heightScale);

                    tempOptions.inSampleSize = scale;
                }

                tempOptions.inJustDecodeBounds = false;

                // The bounds-only pass has consumed the stream, so the file is opened again for
                // the real decode.
                FileUtil.closeQuietly(inputStream);
                inputStream = new FileInputStream(imagePath);
                bitmap = BitmapFactory.decodeStream(inputStream, null, tempOptions);
                ImageLoaderManager.getInstance().putBitmap(imagePath, bitmap);
                needsCaching = false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(inputStream);
            }
        }

        if (view.getHandler() != null) {
            view.getHandler().post(new ImageApplyRunnable(this, bitmap));
        }

    }
}
