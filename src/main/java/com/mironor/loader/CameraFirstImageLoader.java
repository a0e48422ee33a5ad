/*
 * Loads the mini-kind thumbnail of the newest JPEG in the external image store off the main thread
 * and delivers it as a Bitmap through the support AsyncTaskLoader lifecycle. loadInBackground
 * calls loadThumbnail, which asks getLatestImageId for the row id and then fetches that image's
 * thumbnail. The result is kept in the thumbnail field, so onStartLoading can deliver it again
 * without another query. onReset cancels any running load and drops the field.
 */
package com.mironor.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.mironor.App;

public class CameraFirstImageLoader extends AsyncTaskLoader {

    /**
     * Last loaded thumbnail, or null. It is written by the background load and read by
     * onStartLoading.
     */
    protected Bitmap thumbnail;

    @Override
    public void deliverResult(Object data) {
        super.deliverResult((Bitmap) data);
    }

    @Override
    public Object loadInBackground() {
        return loadThumbnail();
    }

    @Override
    public void onCanceled(Object data) {
        super.onCanceled((Bitmap) data);
    }

    public CameraFirstImageLoader(Context context) {
        super(context);
    }

    private Bitmap loadThumbnail() {

        // Cleared first so that a failed or empty query returns null rather than an earlier
        // thumbnail.
        thumbnail = null;
        ContentResolver resolver = App.getContext().getContentResolver();

        try {
            long imageId = getLatestImageId(resolver);
            // Zero is what getLatestImageId returns for a null cursor or no matching row, so no
            // thumbnail fetch is tried.
            if (imageId != 0L) {
                thumbnail = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
        } catch (Exception e) {
            // Any exception from the query or the thumbnail fetch is printed, and the load then
            // yields null.
            e.printStackTrace();
        }
        return thumbnail;
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels an in-flight load before the cached bitmap is dropped, so the next start runs a
        // fresh query.
        onStopLoading();

        if (thumbnail != null) {
            thumbnail = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // Null means nothing has been loaded, or the last load found nothing, so a background load
        // is forced; otherwise the cached bitmap is delivered at once.
        if (thumbnail == null) {
            forceLoad();
        } else {
            super.deliverResult(thumbnail);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    // Returns the id of the most recently taken JPEG image, or 0 if there is none.
    private static long getLatestImageId(ContentResolver resolver) {
        Uri query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The limit=1 query parameter asks for a single row; the sort order below makes that row
        // the newest.
        query = query.buildUpon().appendQueryParameter("limit", "1").build();
        String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_TAKEN };

        Cursor cursor = null;
        try {
            // Only JPEG rows are matched, newest DATE_TAKEN first, and ties go to the higher _ID.
            cursor = resolver.query(query, projection, "mime_type='image/jpeg'", null,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC," + MediaStore.Images.ImageColumns._ID + " DESC");

            if (cursor == null) {
                return 0L;
            } else if (cursor.moveToFirst()) {
                // Column 0 is _ID, the first entry of the projection.
                return cursor.getLong(0);
            } else {
                return 0L;
            }
        } finally {
            // The cursor is closed on every path, including the early returns and any exception
            // from query.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
