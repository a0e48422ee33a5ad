/*
 * Resends a text message. On any button press it sends the bean's text to the conversation's user,
 * using a callback that the activity builds for the original message.
 */
package com.mironor.ui;

import android.content.DialogInterface;

import com.mironor.beans.MessageTextBean;
import com.mironor.network.request.MessageSendRequest;

import greendao.GreenMessage;

final class InboxResendTextListener implements DialogInterface.OnClickListener {
  final InboxDetailActivity activity;
  final MessageTextBean     bean;
  final GreenMessage        message;

  InboxResendTextListener(InboxDetailActivity activity, MessageTextBean bean, GreenMessage message) {
    this.activity = activity;
    this.bean = bean;
    this.message = message;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    // bean must be non-null, because its text is read for both the callback and the request.
    MessageSendRequest sendRequest = new MessageSendRequest(activity, activity.createTextSendCallback(bean.getText(), message));
    sendRequest.sendText(activity.userUuid, bean.getText());
  }
}
