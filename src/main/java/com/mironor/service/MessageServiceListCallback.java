/*
 * Callback for a message list request, built with the extras of the triggering intent. It stores
 * the received list through MessageService.storeMessages together with those extras. When the
 * extras set push_receiver_flag to true, it resends them to MessagePushReceiver and sends a local
 * broadcast asking for all unread counts to be requeried.
 */
package com.mironor.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.mironor.App;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageListBean;
import com.mironor.network.callback.MessageListCallback;
import com.mironor.receivers.MessagePushReceiver;

final class MessageServiceListCallback extends MessageListCallback {
	final MessageService messageService;

	MessageServiceListCallback(MessageService messageService, Bundle extras) {
		super(extras);
		this.messageService = messageService;
	}

	/** 存消息到本地，并判断是否要发广播 */
	@Override
	public final void handleData(MessageListBean data) {
		MessageService.storeMessages(data, getExtras());
		// Null extras, or a push_receiver_flag that is missing or false, end the method after
		// storing, since Bundle.getBoolean gives false for an absent key.
		if (getExtras() != null) {
			if (getExtras().getBoolean("push_receiver_flag")) {
				Intent receiverIntent = new Intent(App.getContext(), MessagePushReceiver.class);
				receiverIntent.putExtras(getExtras());
				messageService.sendBroadcast(receiverIntent);
				LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("NotifyActionService.BROADCAST_REQUERY_ALL_UNREAD_COUNT"));
			}
		}
	}

	@Override
	public final void handleResponse(ApiResponse<MessageListBean> response) {

	}
}
