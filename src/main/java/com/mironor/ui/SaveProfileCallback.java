/*
 * Drives the profile save request for ProfileSettingActivity. A loading dialog is shown in onStart
 * and dismissed in onPreResponse. If the server returns a user, it is saved through DaoHelper and
 * the activity closes with RESULT_OK.
 */
package com.mironor.ui;

import android.app.Activity;

import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.network.callback.TicketCallback;
import com.mironor.view.dialog.LoadingDialogFragment;

final class SaveProfileCallback extends TicketCallback {

    final ProfileSettingActivity activity;

    SaveProfileCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        LoadingDialogFragment.newInstance(R.string.text_updating_profile)
                .showLoading(activity.getSupportFragmentManager());
    }

    @Override
    public final void handleData(TicketBean ticketBean) {
        // The changed flag is cleared for any data, even when no user comes back. In that case
        // this callback does not finish the activity.
        activity.changed = false;
        if (ticketBean != null && ticketBean.getUser() != null) {
            activity.setResult(Activity.RESULT_OK);
            DaoHelper.getInstance().saveUser(ticketBean.getUser());
            activity.finish();
        }
    }

    @Override
    public final void handleResponse(ApiResponse<TicketBean> response) {

    }

    @Override
    public final void onPreResponse() {
        super.onPreResponse();
        LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
    }
}
