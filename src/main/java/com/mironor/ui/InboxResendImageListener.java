/*
 * A dialog listener made for one image message and its stored path. Any choice in the dialog
 * starts a new MessageSendRequest for that path to the activity's userUuid, with a callback from
 * createImageSendCallback.
 */
package com.mironor.ui;

import android.content.DialogInterface;

import com.mironor.network.request.MessageSendRequest;

import greendao.GreenMessage;

/**
 * Sends an image again from its stored path.
 */
final class InboxResendImageListener implements DialogInterface.OnClickListener {
  final InboxDetailActivity activity;
  final String              imagePath;
  final GreenMessage        message;

  InboxResendImageListener(InboxDetailActivity activity, String imagePath, GreenMessage message) {
    this.activity = activity;
    this.imagePath = imagePath;
    this.message = message;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    // The original row goes to the resend callback together with the path.
    MessageSendRequest sendRequest = new MessageSendRequest(activity, activity.createImageSendCallback(imagePath, message));
    // A new request is made on every click, so two clicks send the image twice.
    sendRequest.sendImageFromPath(activity.userUuid, imagePath);
  }
}
