/*
 * Full-screen photo preview that loads an image either from a local path through PhotoLoadTask or
 * from image-loader keys, with a progress bar visible until the bitmap arrives. showImage starts
 * the load and shows the dialog. The static helpers update a given dialog with a loaded bitmap or
 * a failure. Tapping the photo dismisses the dialog, and dismissing cancels any task still
 * running.
 */
package com.mironor.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mironor.R;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片的大图预览dialog
 */
public class PhotoViewDialog extends FixableDialog implements PhotoViewAttacher.OnViewTapListener {
	private PhotoView photoView;
	private PhotoLoadTask loadTask;
	/**
	 * Package-private so the static failure helper can hide it.
	 */
	ProgressBar progressBar;

	static void showLoadedBitmap(PhotoViewDialog dialog, Bitmap bitmap) {
		// A fully loaded bitmap also hides the progress bar.
		dialog.showBitmap(bitmap, false);
	}

	// 加载失败：提示后关闭dialog或隐藏进度条
	static void showLoadFailed(PhotoViewDialog dialog, boolean dismiss) {
		Toaster.showShort(R.string.photo_load_failed);
		if (dismiss) {
			dialog.dismiss();
		} else {
			dialog.progressBar.setVisibility(View.GONE);
		}
	}

	public PhotoViewDialog(Activity activity) {
		super(activity, R.style.Theme_FullScreen);

		setContentView(R.layout.pop_photo_view);

		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

		photoView = (PhotoView) findViewById(R.id.photo_view);
		progressBar = (ProgressBar) findViewById(R.id.purse_progress);
	}

	public final void showImage(String thumbKey, String originKey, String path) {
		progressBar.setVisibility(View.VISIBLE);
		photoView.setScaleType(ImageView.ScaleType.CENTER);
		if (!TextUtils.isEmpty(path)) {
			// A new task starts only when none exists or the last one has finished, so repeated
			// calls during a load keep the running task.
			if (loadTask == null
					|| loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				loadTask = new PhotoLoadTask(this);
				CommonUtil.executeTask(loadTask, path);
			}

		} else {
			// With no path, a cached thumbnail is shown first with the progress bar still visible.
			// The loader's a call then gets originKey and a PhotoLoadListener holding that
			// thumbnail.
			final Bitmap thumb = ImageLoaderManager.getInstance().getBitmap(thumbKey);
			if (thumb != null) {
				showBitmap(thumb, true);
			}
			ImageLoaderManager.getInstance().getImageLoader()
					.a(originKey, new PhotoLoadListener(this, thumb));
		}
		// This goes through FixableDialog.show, so nothing appears when the activity is finishing.
		super.show();
	}

	final void showBitmap(Bitmap bitmap, boolean showProgress) {
		if (progressBar != null && photoView != null) {
			progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
			photoView.setImageBitmap(bitmap);
			// Each call creates a new attacher, which sends taps on the photo to onViewTap.
			PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
			attacher.setOnViewTapListener(this);
		}
	}

	@Override
	public final void onViewTap(View view, float x, float y) {
		dismiss();
	}

	@Override
	public void dismiss() {
		if (loadTask != null) {
			// cancel(true) may interrupt a running task; a task that has already finished ignores
			// it.
			loadTask.cancel(true);
		}
		super.dismiss();
	}

}
