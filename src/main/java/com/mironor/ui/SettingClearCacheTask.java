/*
 * Clears cached data from the settings screen. A loading dialog is shown on the UI thread while
 * the work runs in the background, and afterwards the dialog is dismissed and a done toast shown.
 */
package com.mironor.ui;

import android.os.AsyncTask;

import com.mironor.App;
import com.mironor.R;
import com.mironor.tools.FileUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.dialog.LoadingDialogFragment;

final class SettingClearCacheTask extends AsyncTask<Void, Void, Void> {
  final SettingActivity activity;

  SettingClearCacheTask(SettingActivity activity) {
    this.activity = activity;
  }

  @Override protected final Void doInBackground(Void... voids) {
    // Evicts the in-memory images and cancels pending image requests before deleting the app's
    // cache directory on disk.
    ImageLoaderManager.getInstance().memoryCache.evictAll();
    ImageLoaderManager.getInstance().cancelAllRequests();
    FileUtil.deleteDirectory(App.getContext().getCacheDir());
    return null;
  }

  @Override protected final void onPreExecute() {
    super.onPreExecute();
    LoadingDialogFragment.newInstance(R.string.message_clear_cache_ing).showLoading(activity.getSupportFragmentManager());
  }

  @Override protected final void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
    Toaster.showShort(R.string.message_clear_cache_done);
  }
}
