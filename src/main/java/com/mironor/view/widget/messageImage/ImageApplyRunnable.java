/*
 * Posted to the view's handler once a background load of a local file finishes. It applies the
 * bitmap only if the view still points at the path that was loaded, so a stale result is dropped.
 * It then clears the view's pending-task reference, which lets startLoading queue a new load.
 */
package com.mironor.view.widget.messageImage;

import android.graphics.Bitmap;

import com.mironor.tools.StringUtil;

final class ImageApplyRunnable implements Runnable {
	final MessageImageView.LocalImageRunnable task;
    final Bitmap bitmap;

    ImageApplyRunnable(
    		MessageImageView.LocalImageRunnable task,
    		Bitmap bitmap) {
    	this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
    	if (StringUtil.equalsNullSafe(task.imagePath, task.view.imagePath)) {
            task.view.a(bitmap, task.isImmediate);
        }
    	task.view.localImageTask = null;
    }
}
