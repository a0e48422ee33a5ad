/*
 * Callback for the notification count request. It saves the CountBean's count as notify_count in
 * Preferences, then sends a local broadcast asking listeners to requery all unread counts.
 */
package com.mironor.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mironor.App;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CountBean;
import com.mironor.instances.Preferences;
import com.mironor.network.callback.CountCallback;

final class NotifyCountCallback extends CountCallback {
	final NotifyActionService notifyService;

	NotifyCountCallback(NotifyActionService notifyActionService) {
		this.notifyService = notifyActionService;

	}

	@Override
	public final void handleData(CountBean data) {
		Preferences.getInstance().commitInt("notify_count", data.getCount());
		// The count is saved before the broadcast is sent.
		LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("NotifyActionService.BROADCAST_REQUERY_ALL_UNREAD_COUNT"));
	}

	@Override
	public final void handleResponse(ApiResponse<CountBean> response) {

	}

}
