/*
 * Decodes a bitmap from a local file path on a background thread and hands the result to a
 * PhotoViewDialog on the UI thread. A null result is reported as a failed load, and any other
 * result is shown.
 */
package com.mironor.view.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.mironor.tools.FileUtil;

import java.io.FileInputStream;

final class PhotoLoadTask extends AsyncTask<String, Object, Bitmap> {
	private final PhotoViewDialog dialog;
	PhotoLoadTask(PhotoViewDialog dialog) { this.dialog = dialog; }
	protected void onPreExecute() {super.onPreExecute();}
	protected Bitmap doInBackground(String... params) {return loadBitmap(params);}
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if(result==null){
			PhotoViewDialog.showLoadFailed(dialog, true);
		}else{
			PhotoViewDialog.showLoadedBitmap(dialog, result);
		}
	}
	/**
	 * Only the first path is read. Any exception, including a missing file or an empty params
	 * array, is printed and yields null, and the stream is closed in every case.
	 */
	private static Bitmap loadBitmap(String... path) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path[0]);
			bitmap = BitmapFactory.decodeStream(fis, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			FileUtil.closeQuietly(fis);
		}
		return bitmap;
	}
}
