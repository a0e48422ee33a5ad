/*
 * Clears cached data from SettingFragment. The fragment's manager hosts a loading dialog while the
 * work runs in the background, and afterwards the dialog is dismissed and a done toast shown.
 */
package com.mironor.ui;

import android.os.AsyncTask;

import com.mironor.App;
import com.mironor.R;
import com.mironor.tools.FileUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.dialog.LoadingDialogFragment;

final class SettingFragmentClearCacheTask extends AsyncTask<Void, Void, Void> {
  final SettingFragment fragment;

  SettingFragmentClearCacheTask(SettingFragment fragment) {
    this.fragment = fragment;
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
    LoadingDialogFragment.newInstance(R.string.message_clear_cache_ing).showLoading(fragment.getFragmentManager());
  }

  @Override protected final void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    LoadingDialogFragment.dismissLoading(fragment.getFragmentManager());
    Toaster.showShort(R.string.message_clear_cache_done);
  }
}
