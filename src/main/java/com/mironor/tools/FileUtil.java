/*
 * Static helpers that choose where files go, external app storage when it is available and
 * internal storage otherwise. Also close and delete helpers that report a failure by their return
 * value or ignore it.
 */
package com.mironor.tools;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * The app's folders and small file chores.
 */
public class FileUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException on close is dropped, so callers can use this in cleanup code
                // without another try block.
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** The app's external files folder, where other apps (camera, crop) can write; else its private one. */
    public static File getAppDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal folder
        // is used then.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** The external cache folder, where other apps can write; else the private cache. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** A folder for pictures that the app takes or keeps; made when missing. */
    public static File getImageDir(Context context) {
        File dir = new File(getAppDir(context), "images");
        // The result of mkdirs is ignored; it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static boolean deleteFile(File file) {
        // False for null, for a missing file, or when the delete fails.
        return file != null && file.delete();
    }

    /** Deletes what the folder holds, folders within included; the folder itself stays. */
    public static void deleteDirectory(File dir) {
        // A null folder, a plain file or an unreadable folder gives null from listFiles, and then
        // nothing is deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children are emptied first because File.delete only removes empty folders.
                    deleteDirectory(file);
                }
                file.delete();
            }
        }
    }
}
