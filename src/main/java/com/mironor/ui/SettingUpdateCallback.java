/*
 * Runs a manual update check from SettingActivity. A loading dialog covers the request, the
 * fetched service constants are stored, and the update check runs; when the check returns false, a
 * "no update" toast names the version and channel.
 */
package com.mironor.ui;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantBean;
import com.mironor.network.callback.ServiceConstantCallback;
import com.mironor.tools.CheckUpdateUtil;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.Constants;
import com.mironor.tools.Toaster;
import com.mironor.view.dialog.LoadingDialogFragment;

final class SettingUpdateCallback extends ServiceConstantCallback {
  final SettingActivity activity;

  SettingUpdateCallback(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void handleData(ConstantBean data) {
    Constants.setServiceConstant(data);

    // A false result from checkUpdate triggers the toast, so with version "2.0" and channel "abc"
    // the text ends in "(2.0-abc)", with no space before the parenthesis.
    boolean needShowToast = !new CheckUpdateUtil().checkUpdate(activity, true);
    if (needShowToast) {
      Toaster.showShortText(App.getContext().getResources().getString(R.string.message_no_update) +
          "(" + CommonUtil.getVersionName() + "-" + CommonUtil.getChannelName() + ")");
    }
  }

  @Override public final void onStart() {
    super.onStart();
    LoadingDialogFragment.newDefaultInstance().showLoading(activity.getSupportFragmentManager());
  }

  @Override public final void onPreResponse() {
    LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
  }

  /**
   * A response not handled as data shows the plain no-update toast.
   */
  @Override public final void handleResponse(ApiResponse<ConstantBean> response) {
    Toaster.showShort(R.string.message_no_update);
  }
}
