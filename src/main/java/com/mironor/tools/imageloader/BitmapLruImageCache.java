/*
 * LRU bitmap cache whose size limit and entry sizes are counted in kilobytes; its two a methods
 * forward to get and put.
 */
package com.mironor.tools.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import li.etc.volley.toolbox.r;

public class BitmapLruImageCache extends LruCache<String, Bitmap> implements r {
    public BitmapLruImageCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Uses the most exact byte count each API level offers. Integer division means 40000 bytes
     * count as 39, and bitmaps under 1024 bytes count as 0 toward maxSize.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (value.getAllocationByteCount()) / 1024;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                return (value.getByteCount()) / 1024;
            } else {
                return (value.getRowBytes() * value.getHeight()) / 1024;
            }
        }
    }

    @Override
    public final Bitmap a(String key) {
        return get(key);
    }

    @Override
    public final void a(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
