package com.mironor.ui;

import android.content.DialogInterface;

import com.mironor.network.request.MessageSendRequest;

import greendao.GreenMessage;

/**
 * Sends an image again. The text field is passed as the image path.
 */
final class InboxResendContentListener implements DialogInterface.OnClickListener {
  final InboxDetailActivity activity;
  final String              text;
  final GreenMessage        message;

  InboxResendContentListener(InboxDetailActivity activity, String text, GreenMessage message) {
    this.activity = activity;
    this.text = text;
    this.message = message;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    // The original row goes to the resend callback together with the path.
    MessageSendRequest sendRequest = new MessageSendRequest(activity, activity.createResendCallback(text, message));
    sendRequest.sendImageFromPath(activity.userUuid, text);
  }
}
