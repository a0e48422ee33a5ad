/*
 * Lazily created singleton that builds a 30 MB bitmap memory cache, a request queue with a disk
 * directory named volley under the app cache dir, and an image loader given both. getBitmap and
 * putBitmap read and write that same cache instance.
 */
package com.mironor.tools.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.mironor.App;

import java.io.File;

import li.etc.volley.m;
import li.etc.volley.toolbox.y;

public class ImageLoaderManager {
    private static volatile ImageLoaderManager instance;

    private m requestQueue;
    public li.etc.volley.toolbox.m imageLoader;

    public BitmapLruImageCache memoryCache;

    // In kilobytes, the unit returned by BitmapLruImageCache.sizeOf
    private static int memoryCacheSize = 30 * 1024;

    public static ImageLoaderManager getInstance() {
        // Double-checked locking. Because instance is volatile, another thread cannot see a partly
        // built object.
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    private ImageLoaderManager() {
        memoryCache = new BitmapLruImageCache(memoryCacheSize);

        // App.getContext() must already return a context on the first getInstance call, or
        // getCacheDir throws.
        Context ctx = App.getContext();
        requestQueue = y.a(ctx, new File(ctx.getCacheDir(), "volley"));
        imageLoader = new li.etc.volley.toolbox.m(requestQueue, memoryCache);
    }

    public final Bitmap getBitmap(String path) {
        return memoryCache.a(path);
    }

    public final void putBitmap(String path, Bitmap bitmap) {
        // LruCache throws on null values, so null bitmaps are skipped silently here; a null path
        // would still throw.
        if (bitmap != null) {
            memoryCache.put(path, bitmap);
        }
    }


    public BitmapLruImageCache getMemoryCache() {
        return memoryCache;
    }

    public final void cancelAllRequests() {
        requestQueue.d.b();
    }

    public li.etc.volley.toolbox.m getImageLoader() {
        return imageLoader;
    }
}
