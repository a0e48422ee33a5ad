/*
 * Handles the registration result. A loading dialog covers the request, and a valid ticket is
 * stored in AuthStore, preferences and an API cookie before the user is saved and the home screen
 * opens. Invalid results toast the message and re-enable the submit button so the user can retry.
 */
package com.mironor.ui;

import android.text.TextUtils;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.instances.ApiCookieStore;
import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;
import com.mironor.network.callback.TicketCallback;
import com.mironor.service.ConfigService;
import com.mironor.tools.Toaster;
import com.mironor.ui.home.HomeActivity;
import com.mironor.view.dialog.LoadingDialogFragment;

import java.util.Date;

import org.apache.http.impl.cookie.BasicClientCookie;

final class RegisterTicketCallback extends TicketCallback {
  final RegisterActivity activity;

  RegisterTicketCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override public final void handleData(TicketBean ticketBean) {
    // A ticket is usable only with a non-empty ticket string and a user; anything else becomes an
    // error response and is reported like a server error.
    if (ticketBean == null || TextUtils.isEmpty(ticketBean.getTicket()) || ticketBean.getUser() == null) {
      handleResponse(ApiResponse.error(String.format(App.getContext().getString(R.string.error_api_repeat_request), 0)));
      return;
    }

    AuthStore authStore = AuthStore.getInstance();
    authStore.uuid = ticketBean.getUser().getUuid();
    authStore.ticket = ticketBean.getTicket();
    Preferences.getInstance().commitString("ticket", authStore.ticket);
    Preferences.getInstance().commitString("user_uuid", authStore.uuid);

    // The ticket is sent as a quoted token cookie, and the expiry is 315360000000 ms, that is 3650
    // days, after now.
    BasicClientCookie cookie = new BasicClientCookie("token", "\"" + authStore.ticket + "\"");
    cookie.setDomain("app.example");
    cookie.setExpiryDate(new Date(System.currentTimeMillis() + 315360000000L));
    ApiCookieStore.getInstance().addCookie(cookie);

    DaoHelper.getInstance().saveUser(ticketBean.getUser());

    ConfigService.startAction("ConfigService.ACTION_REGISTER_CLIENT_ID");

    // Home is started before this activity finishes, so the registration screen leaves the back
    // stack.
    HomeActivity.start(activity);
    activity.finish();
  }

  @Override public final void onStart() {
    super.onStart();
    LoadingDialogFragment.newInstance(R.string.msg_register_ing).showLoading(activity.getSupportFragmentManager());
  }

  @Override public final void onPreResponse() {
    super.onPreResponse();
    LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
  }

  @Override public final void handleResponse(ApiResponse<TicketBean> response) {
    Toaster.showShortText(response.getMsg());
    activity.submitButton.setEnabled(true);
  }
}
