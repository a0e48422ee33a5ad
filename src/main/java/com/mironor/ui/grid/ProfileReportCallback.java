/*
 * Shows a success toast when report data arrives, and otherwise toasts the server message from the
 * response.
 */
package com.mironor.ui.grid;

import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.network.callback.StringCallback;
import com.mironor.tools.Toaster;

final class ProfileReportCallback extends StringCallback {
    final ProfileActivity activity;

    ProfileReportCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleData(String data) {
        Toaster.showShort(R.string.text_report_success);
    }

    @Override
    public final void handleResponse(ApiResponse<String> response) {
        Toaster.showShortText(response.getMsg());
    }
}
