/*
 * Runs a manual update check from SettingFragment. A loading dialog covers the request, the
 * fetched service constants are stored, and the update check runs; when the check returns false, a
 * "no update" toast names the channel.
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

final class SettingFragmentUpdateCallback extends ServiceConstantCallback {
  final SettingFragment fragment;

  SettingFragmentUpdateCallback(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void handleData(ConstantBean data) {
    Constants.setServiceConstant(data);

    // A false result from checkUpdate triggers the toast, so with channel name "abc" the text ends
    // in " (abc)".
    boolean needShowToast = !new CheckUpdateUtil().checkUpdate(fragment.getActivity(), true);
    if (needShowToast) {
      Toaster.showShortText(App.getContext().getResources().getString(R.string.message_no_update) + " (" + CommonUtil.getChannelName() + ")");
    }
  }

  @Override public final void onStart() {
    super.onStart();
    LoadingDialogFragment.newDefaultInstance().showLoading(fragment.getFragmentManager());
  }

  @Override public final void onPreResponse() {
    LoadingDialogFragment.dismissLoading(fragment.getFragmentManager());
  }

  /**
   * A response not handled as data also shows the plain no-update toast, without the channel.
   */
  @Override public final void handleResponse(ApiResponse<ConstantBean> response) {
    Toaster.showShort(R.string.message_no_update);
  }
}
